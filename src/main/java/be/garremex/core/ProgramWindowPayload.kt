package be.garremex.core

import kotlinx.serialization.Serializable

/**
 * Serializable, versioned window of daily programs, one [ProgramDay] per day.
 */
@Serializable
data class ProgramWindowPayload(
    val version: Int = 1,
    val days: List<ProgramDay>,
)
