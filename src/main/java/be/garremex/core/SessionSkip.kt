/*
 * Serializable pair of an exercise index and a millisecond time.
 */
package be.garremex.core

import kotlinx.serialization.Serializable

@Serializable
data class SessionSkip(
    val exerciseIndex: Int,
    val atMillis: Long,
)
