/*
 * Plain tuning values with defaults, such as 120 seconds, 3 options and 30 days.
 */
package be.garremex.core

data class NudgeConfig(
    val maxExerciseSeconds: Int = 120,
    val optionCount: Int = 3,
    val coverDailyBias: Double = 1.6,
    val maxStalenessDays: Int = 30,
)
