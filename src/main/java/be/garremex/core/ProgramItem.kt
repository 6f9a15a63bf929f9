package be.garremex.core

/**
 * One exercise inside a [DailyProgram], positioned for execution.
 *
 * @property exercise The movement to perform.
 * @property position The exercise's place in the program.
 * @property expectedSeconds How long this exercise is expected to take (its estimated time).
 */
data class ProgramItem(
    val exercise: Exercise,
    val position: Int,
    val expectedSeconds: Int = exercise.estimatedSeconds,
)
