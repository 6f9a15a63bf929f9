package be.garremex.core

/**
 * Hybrid per-exercise duration estimator — pure and deterministic.
 *
 * Start declared so new moves work on day one; switch to a personal median once
 * enough completed, positive work times exist. Only completed records count.
 * Histories are windowed so recent pace wins, and the median shrugs off outliers.
 */
object DurationModel {

    /** Estimate the total seconds (work blocks plus rest between them) for [exercise] from its [history]. */
    fun estimate(
        exercise: Exercise,
        history: List<CompletionRecord>,
        config: DurationConfig = DurationConfig(),
    ): DurationEstimate {
        val declared =
            exercise.estimatedSeconds
        val samples = history
            .asSequence()
            .filter { it.exerciseId == exercise.id && it.completed }
            .mapNotNull { it.workSecondsPerBlock }
            .filter { it > 0 }
            .toList()
        // Below the threshold the declared value is used, but the valid sample count is still
        // reported.
        if (samples.size < config.minSamplesToTrust) {
            return DurationEstimate(
                seconds = declared,
                source = DurationSource.DECLARED,
                sampleCount = samples.size,
                declaredSeconds = declared,
            )
        }
        // The trust check above counts every valid sample. Only the newest sampleWindow records
        // feed the median.
        val recent = history
            .asSequence()
            .filter { it.exerciseId == exercise.id && it.completed && (it.workSecondsPerBlock ?: 0) > 0 }
            .sortedByDescending { it.completedAtMillis }
            .take(config.sampleWindow)
            .map { it.workSecondsPerBlock!! }
            .toList()
        val medianPerBlock = median(recent)
        val blocks = exercise.blockCount
        // Rest comes only between blocks: a median of 20 over 3 blocks with 15s rest gives 20*3 +
        // 2*15 = 90.
        val seconds = medianPerBlock * blocks + (blocks - 1).coerceAtLeast(0) * exercise.restSeconds
        return DurationEstimate(
            seconds = seconds.coerceAtLeast(1),
            source = DurationSource.MEASURED,
            sampleCount = recent.size,
            declaredSeconds = declared,
        )
    }

    /** Estimates for a whole library at once. */
    fun estimateAll(
        library: List<Exercise>,
        history: List<CompletionRecord>,
        config: DurationConfig = DurationConfig(),
    ): Map<String, DurationEstimate> {
        // Grouping once means each estimate scans only that exercise's records.
        val byExercise = history.groupBy { it.exerciseId }
        return library.associate { it.id to estimate(it, byExercise[it.id].orEmpty(), config) }
    }

    /**
     * Turns a run's work time into a per-block measurement (at least 1 second).
     * Returns null when blocks or work seconds are not positive.
     */
    fun measurementFor(workSeconds: Int, blocks: Int): Int? {
        if (blocks <= 0 || workSeconds <= 0) return null
        // Truncates, then floors at 1: 7s over 3 blocks gives 2, and 2s over 5 blocks gives 1.
        return (workSeconds.toDouble() / blocks).toInt().coerceAtLeast(1)
    }

    private fun median(values: List<Int>): Int {
        val sorted = values.sorted()
        val mid = sorted.size / 2
        // For even counts the two middle values are averaged, rounding half up: [10, 13] gives 12.
        return if (sorted.size % 2 == 1) sorted[mid] else (sorted[mid - 1] + sorted[mid] + 1) / 2
    }
}
