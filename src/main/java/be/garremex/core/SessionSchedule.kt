package be.garremex.core

/**
 * Precomputes the timeline of a workout program and answers "where is the session at second N".
 * Pure arithmetic over durations.
 */
class SessionSchedule private constructor(val segments: List<SessionSegment>) {

    val totalSeconds: Int get() = segments.lastOrNull()?.endSeconds ?: 0

    /**
     * End is exclusive, so negative offsets and offsets at or past totalSeconds yield null.
     */
    fun segmentAt(offsetSeconds: Int): SessionSegment? =
        segments.firstOrNull { offsetSeconds >= it.startSeconds && offsetSeconds < it.endSeconds }

    /** Offset at which the last block of [exerciseIndex] finishes, or null if there is none. */
    fun completionOffsetOf(exerciseIndex: Int): Int? =
        segments.lastOrNull { it.exerciseIndex == exerciseIndex && it.phase == SessionPhase.WORK }?.endSeconds

    /**
     * With transitions on, this is the transition start for every exercise except the first.
     */
    fun startOffsetOf(exerciseIndex: Int): Int? =
        segments.firstOrNull { it.exerciseIndex == exerciseIndex }?.startSeconds

    companion object {
        /**
         * Segments run back to back with no gaps. A transition rest comes before every exercise
         * except the first, and a rest follows every block except the last. Two 2×30s exercises
         * with 15s rest and a 10s transition give 0–30, 30–45, 45–75, 75–85, 85–115, 115–130,
         * 130–160.
         */
        fun of(exercises: List<Exercise>, transitionSeconds: Int = 0): SessionSchedule {
            val items = buildList {
                var t = 0
                exercises.forEachIndexed { idx, ex ->
                    if (idx > 0 && transitionSeconds > 0) {
                        // The transition is tagged with the incoming exercise's index and block 0,
                        // so segmentAt reports the upcoming exercise during it.
                        add(SessionSegment(idx, ex.id, 0, SessionPhase.REST, t, t + transitionSeconds))
                        t += transitionSeconds
                    }
                    repeat(ex.blockCount) { block ->
                        add(SessionSegment(idx, ex.id, block, SessionPhase.WORK, t, t + ex.secondsPerBlock))
                        t += ex.secondsPerBlock
                        if (block < ex.blockCount - 1 && ex.restSeconds > 0) {
                            add(SessionSegment(idx, ex.id, block, SessionPhase.REST, t, t + ex.restSeconds))
                            t += ex.restSeconds
                        }
                    }
                }
            }
            return SessionSchedule(items)
        }
    }
}
