package be.garremex.core

/**
 * recencyPenalties has seven entries, matching the default recentWindowDays of 7.
 */
data class SelectionConfig(
    val targetSeconds: Int = 600,              // nominal 10-minute session
    val overshootToleranceSeconds: Int = 75,   // max allowed overshoot past target
    val transitionSeconds: Int = 10,           // rest between exercises
    val recentWindowDays: Int = 7,
    // Recency damping factors, most recent first.
    val recencyPenalties: List<Double> = listOf(0.08, 0.30, 0.55, 0.75, 0.85, 0.92, 0.96),
    val categorySaturationPenalty: Double = 0.40,
    val maxStalenessDays: Int = 30,
    val minWeight: Double = 0.001,
)
