/*
 * Serializable record pairing one day, as an epoch-day number, with its list of exercise ids.
 */
package be.garremex.core

import kotlinx.serialization.Serializable

@Serializable
data class ProgramDay(
    val dateEpochDay: Long,
    val exerciseIds: List<String>,
)
