package be.garremex.core

/**
 * The state of a program's day once completion and skips are taken into account: what is done,
 * what was skipped, what is still left, and what the remaining runtime looks like. This is the
 * run-time restatement of [DailyProgram] — the program itself never changes.
 *
 * @property program The daily program this progress belongs to.
 * @property done Items whose exercise was completed today, in program order.
 * @property skipped Items whose exercise was skipped today (and not completed), in program order.
 * @property remaining Items still to perform, in program order.
 */
data class ProgramProgress(
    val program: DailyProgram,
    val done: List<ProgramItem>,
    val skipped: List<ProgramItem>,
    val remaining: List<ProgramItem>,
) {
    /** `true` once everything is settled (completed or skipped) and nothing remains. */
    val isSettled: Boolean get() = remaining.isEmpty()

    /** `true` once every item has actually been completed. A 0/N day settles but is not complete. */
    val isComplete: Boolean get() = remaining.isEmpty() && skipped.isEmpty() && program.items.isNotEmpty()

    /**
     * Counts completed items only, so a day with 3 items, 1 done and 1 skipped reports 1 of 3.
     */
    val doneCount: Int get() = done.size
    /**
     * Counts every program item, whether done, skipped or remaining, so doneCount never exceeds
     * it.
     */
    val totalCount: Int get() = program.items.size

    /** Expected seconds left, including transitions between the remaining exercises. */
    val remainingSeconds: Int
        get() = remaining.sumOf { it.expectedSeconds } +
            (remaining.size - 1).coerceAtLeast(0) * program.transitionSeconds

    /** The exercises still to perform, in order. */
    val queue: List<Exercise> get() = remaining.map { it.exercise }
}
