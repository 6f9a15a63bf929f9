package be.garremex.core

/**
 * Configuration for the hybrid duration model.
 */
data class DurationConfig(
    /** Minimum completed samples before a measured median replaces the declared estimate. */
    val minSamplesToTrust: Int = 3,
    /** How many of the most recent completions feed the rolling median. */
    val sampleWindow: Int = 10,
)
