/*
 * Holds where a session stands: exercise, block, phase, seconds left in that phase, and offset
 * from the start.
 */
package be.garremex.core

data class SessionPosition(
    val exerciseIndex: Int,
    val exerciseId: String,
    val blockIndex: Int,
    val phase: SessionPhase,
    val secondsRemainingInPhase: Int,
    val offsetSeconds: Int,
) {
    /** 1-based index for display ("3 of 6"). */
    val displayIndex: Int get() = exerciseIndex + 1
}
