package be.garremex.core

import java.time.Instant
import java.time.LocalDate
import kotlin.math.pow
import kotlin.random.Random

/**
 * Selects the day's program: filler picks stop once [SelectionConfig.targetSeconds] of
 * exercise time is reached and must each stay within
 * [SelectionConfig.overshootToleranceSeconds] over the target.
 *
 * ## Algorithm
 *
 * 1. Respect hard pins ([Exercise.mustAppearDaily]).
 * 2. Category coverage ([CategoryCoverage]): `COVER_DAILY` categories are seeded up to their
 *    daily target first; all other categories compete on equal footing in the filler.
 * 3. A filler loop adds weighted random picks until the total reaches the target, only
 *    admitting picks that keep the total at or under the target + tolerance, using the
 *    duration estimates.
 * 4. Weighted random sampling per pick: a staleness boost multiplied by recency-in-program
 *    and category-saturation penalties. Picks are deterministic per calendar day.
 *
 * Everything is day-granular.
 */
class ProgramSelector(
    private val config: SelectionConfig = SelectionConfig(),
    private val nudgeConfig: NudgeConfig = NudgeConfig(),
    private val durationConfig: DurationConfig = DurationConfig(),
) {
    /**
     * Build today's [DailyProgram] from the given snapshot.
     *
     * [Exercise.enabled] is the permanent flag: disabled exercises are never offered, not
     * for the filler loop, not for the pins, not for health nudges.
     */
    fun selectProgram(input: SelectionInput): DailyProgram {
        // Disabled = permanent "not in my library anywhere": every path below only ever
        // sees enabled exercises.
        val library = input.library.filter { it.enabled }
        // With no enabled exercises the program is empty but still carries the configured
        // transition time.
        if (library.isEmpty()) {
            return DailyProgram(input.date, emptyList(), config.transitionSeconds)
        }

        val ctx = ScoringContext(input, config.maxStalenessDays)
        val estimates = DurationModel.estimateAll(library, input.history, durationConfig)
        // When the duration model has no estimate for an id, the exercise's own estimatedSeconds
        // is used.
        val secondsOf: (Exercise) -> Int = { e -> estimates[e.id]?.seconds ?: e.estimatedSeconds }
        // The seed depends only on the date, so the same snapshot on the same day always yields
        // the same program.
        val rng = Random(seedFor(input.date))
        val chosen = linkedSetOf<Exercise>()

        // Step 1 — hardcoded daily exercises always appear.
        chosen += library.filter { it.mustAppearDaily }

        // Step 2 — category mechanism for COVER_DAILY categories: today's target slots are
        //          filled up front so the filler weighs "the rest of the day" as usual. The
        //          target is measured on the post-pin count, i.e. it acts as a minimum: three
        //          pinned calves-class exercises satisfy a calves target of 1.
        library.map(ctx::bucketOf).distinct().filter {
            ctx.coverageOf(it) == CategoryCoverage.COVER_DAILY
        }.forEach { bucket ->
            val target = minOf(ctx.dailyTargetOf(bucket), library.count { ctx.bucketOf(it) == bucket })
            // Pins already in this bucket count toward the target.
            while (chosen.count { ctx.bucketOf(it) == bucket } < target) {
                val pool = library.filter { ctx.bucketOf(it) == bucket && it !in chosen }
                chosen += weightedPick(pool, chosen, ctx, rng) ?: break
            }
        }

        // Step 3 — time-boxed filler with swing room: each pick must keep the total inside
        //          the tolerance ceiling, and filling stops once the target is met.
        fill(library, chosen, ctx, rng, secondsOf)

        // Step 3b — if every scheduled item is daily-only, add one rotation pick. Budget
        //          overshoot beyond the tolerance ceiling is accepted here by design.
        admitOneUnprescribed(library, chosen, ctx, rng)

        // Step 4 — repetition guard: the same composition as yesterday is broken by swapping
        //          the least stale unpinned pick for the stalest unchosen exercise.
        breakRepeatOfYesterday(input, library, chosen, ctx)

        return DailyProgram(
            date = input.date,
            items = order(chosen, ctx).mapIndexed { index, exercise ->
                ProgramItem(
                    exercise = exercise,
                    position = index,
                    expectedSeconds = secondsOf(exercise),
                )
            },
            transitionSeconds = config.transitionSeconds,
        )
    }

    /**
     * Pick health-nudge candidates: up to [NudgeConfig.optionCount] short desk-friendly
     * exercises, each a different category if possible.
     *
     * Graceful degradation: prefer the full pool (enabled ∧ desk-friendly ∧ time-bounded ∧
     * matching equipment availability); if it can't fill [NudgeConfig.optionCount], drop the
     * desk filter; if still short, drop the time bound too; as a last resort, drop the
     * equipment rule as well. If no tier fills the count, the last non-empty tier is used.
     *
     * Picks are weighted by staleness, with a bias for `COVER_DAILY` categories, so the app
     * stops suggesting the same things without being predictable about it.
     */
    fun selectNudgeOptions(
        input: SelectionInput,
        nowMillis: Long,
        equipmentAvailable: Boolean = true,
    ): List<Exercise> {
        val ctx = ScoringContext(input, nudgeConfig.maxStalenessDays)
        // All calls within the same five-minute window share a seed. For example, nowMillis
        // 600_000 and 899_999 both give bucket 2, so nudgeNeedsEquipmentQuestion matches a later
        // selectNudgeOptions call in that window.
        val rng = Random(nowMillis / MILLIS_PER_NUDGE_BUCKET)

        val strictTier = input.library.filter {
            it.enabled && (equipmentAvailable || it.equipment.isNullOrBlank()) &&
                it.deskFriendly && it.estimatedSeconds <= nudgeConfig.maxExerciseSeconds
        }
        val withoutDeskFilter = input.library.filter {
            it.enabled && (equipmentAvailable || it.equipment.isNullOrBlank()) &&
                it.estimatedSeconds <= nudgeConfig.maxExerciseSeconds
        }
        val withoutTimeBound = input.library.filter {
            it.enabled && (equipmentAvailable || it.equipment.isNullOrBlank())
        }
        // Last resort: the no-equipment rule yields too.
        val anyEnabled = input.library.filter { it.enabled }

        val tiers = listOf(strictTier, withoutDeskFilter, withoutTimeBound, anyEnabled)
        // Each tier is a superset of the one before. If none reaches optionCount, the last
        // non-empty tier is therefore anyEnabled, and tiers.last() is only reached when every tier
        // is empty.
        val pool = tiers.firstOrNull { it.size >= nudgeConfig.optionCount }
            ?: tiers.lastOrNull { it.isNotEmpty() }
            ?: tiers.last()
        if (pool.isEmpty()) return emptyList()

        val picked = mutableListOf<Exercise>()
        val remaining = pool.toMutableList()
        while (picked.size < nudgeConfig.optionCount && remaining.isNotEmpty()) {
            // Recomputed each round, so categories repeat only once every remaining category has
            // been used.
            val usedBuckets = picked.map(ctx::bucketOf).toSet()
            // Prefer a category not yet picked; fall back to any remaining exercise.
            val candidates = remaining.filter { ctx.bucketOf(it) !in usedBuckets }
                .ifEmpty { remaining }
            val pick = sample(
                candidates,
                candidates.map { e ->
                    val w = (1 + ctx.stalenessDays(e)).toDouble() *
                        if (ctx.coverageOf(ctx.bucketOf(e)) == CategoryCoverage.COVER_DAILY) {
                            nudgeConfig.coverDailyBias
                        } else {
                            1.0
                        }
                    // The floor keeps every candidate drawable even if the bias is zero.
                    w.coerceAtLeast(config.minWeight)
                },
                rng,
            ) ?: break
            picked += pick
            // Removing the pick keeps the same exercise from being offered twice.
            remaining.remove(pick)
        }
        return picked
    }

    /**
     * Whether this nudge's candidates justify putting a gear question on the wake-up
     * screen: true when any option picked with equipment available needs equipment.
     * Pure function of the inputs — call it twice, get the same answer.
     */
    fun nudgeNeedsEquipmentQuestion(input: SelectionInput, nowMillis: Long): Boolean =
        selectNudgeOptions(input, nowMillis, equipmentAvailable = true)
            .any { !it.equipment.isNullOrBlank() }

    // -- internals ------------------------------------------------------------------------

    private fun fill(
        library: List<Exercise>,
        chosen: LinkedHashSet<Exercise>,
        ctx: ScoringContext,
        rng: Random,
        secondsOf: (Exercise) -> Int,
    ) {
        val ceiling = config.targetSeconds + config.overshootToleranceSeconds
        while (true) {
            val estimate = estimate(chosen, secondsOf)
            // The filler stops as soon as the target is met, even if more room remains under the
            // ceiling.
            if (estimate >= config.targetSeconds) break
            val fitting = library.filter {
                it !in chosen &&
                    estimate + secondsOf(it) + config.transitionSeconds <= ceiling
            }
            // Filling may end below the target when nothing fits.
            if (fitting.isEmpty()) break
            chosen += weightedPick(fitting, chosen, ctx, rng) ?: break
        }
    }

    private fun admitOneUnprescribed(
        library: List<Exercise>,
        chosen: LinkedHashSet<Exercise>,
        ctx: ScoringContext,
        rng: Random,
    ) {
        // This runs only when nothing is chosen or every chosen item is a pin.
        if (chosen.any { !it.mustAppearDaily }) return
        val pool = library.filter { it !in chosen }
        if (pool.isEmpty()) return
        weightedPick(pool, chosen, ctx, rng)?.let { chosen += it }
    }

    private fun breakRepeatOfYesterday(
        input: SelectionInput,
        library: List<Exercise>,
        chosen: LinkedHashSet<Exercise>,
        ctx: ScoringContext,
    ) {
        val yesterday = input.previousPrograms
            .firstOrNull { it.date == input.date.minusDays(1) } ?: return
        // Set comparison ignores order, so a reshuffled copy of yesterday still counts as a
        // repeat.
        if (yesterday.exerciseIds.toSet() != chosen.map { it.id }.toSet()) return
        val fresh = library.filter { it !in chosen }.maxByOrNull { ctx.stalenessDays(it) } ?: return
        // Never remove a hard pin to make room.
        val stale = chosen.filter { !it.mustAppearDaily }
            .minByOrNull { ctx.stalenessDays(it) } ?: return
        // The swap does not recheck the time budget.
        chosen.remove(stale)
        chosen += fresh
    }

    private fun weightedPick(
        pool: List<Exercise>,
        chosen: Set<Exercise>,
        ctx: ScoringContext,
        rng: Random,
    ): Exercise? {
        if (pool.isEmpty()) return null
        return sample(pool, pool.map { weightOf(it, chosen, ctx) }, rng)
    }

    private fun weightOf(e: Exercise, chosen: Set<Exercise>, ctx: ScoringContext): Double {
        // Adding 1 gives an exercise done today a weight of at least 1 instead of 0.
        val staleness = 1.0 + ctx.stalenessDays(e)
        val daysSince = ctx.daysSinceInProgram(e)
        val recency = if (daysSince != null) {
            // A program one day ago uses index 0. With penalties [0.1, 0.5], that is 0.1 for
            // yesterday, 0.5 for two days ago and 1.0 for three days or more.
            config.recencyPenalties.getOrElse(daysSince - 1) { 1.0 }
        } else {
            1.0 // not in a recent program: no recency penalty, staleness does the work
        }
        val sameBucket = chosen.count { ctx.bucketOf(it) == ctx.bucketOf(e) }
        // Each same-bucket pick already chosen multiplies the weight again. With a penalty of 0.5
        // and two already chosen, the factor is 0.25.
        val saturation = config.categorySaturationPenalty.pow(sameBucket.toDouble())
        return (staleness * recency * saturation).coerceAtLeast(config.minWeight)
    }

    private fun sample(pool: List<Exercise>, weights: List<Double>, rng: Random): Exercise? {
        val total = weights.sum()
        // If all weights sum to zero or less, the first element is returned with no draw.
        if (pool.isEmpty() || total <= 0.0) return pool.firstOrNull()
        var draw = rng.nextDouble() * total
        pool.forEachIndexed { index, exercise ->
            draw -= weights[index]
            if (draw <= 0.0) return exercise
        }
        // This is reached only when floating-point rounding leaves the draw slightly above zero
        // after the last weight.
        return pool.last()
    }

    private fun estimate(chosen: Collection<Exercise>, secondsOf: (Exercise) -> Int): Int =
        chosen.sumOf(secondsOf) + (chosen.size - 1).coerceAtLeast(0) * config.transitionSeconds

    private fun order(chosen: Collection<Exercise>, ctx: ScoringContext): List<Exercise> =
        chosen.sortedWith(
            compareBy(
                { if (it.mustAppearDaily) 0 else 1 }, // pins sort to the top
                { if (ctx.coverageOf(ctx.bucketOf(it)) == CategoryCoverage.COVER_DAILY) 0 else 1 },
                { ctx.positionOf(ctx.bucketOf(it)) },
                { it.id },
            ),
        )

    /**
     * Long multiplication wraps on overflow, which still gives each day its own seed.
     */
    private fun seedFor(date: LocalDate): Long =
        date.toEpochDay() * -7046029254386353131L

    /** Precomputed lookups for scoring; bucket key = categoryId or a synthetic uncategorised key. */
    private class ScoringContext(
        input: SelectionInput,
        private val maxStaleness: Int,
    ) {
        private val today = input.date.toEpochDay()

        private val categoriesById: Map<String, Category> =
            input.categories.associateBy { it.id }

        private val lastCompletedDay: Map<String, Long> = input.history
            .groupBy { it.exerciseId }
            .mapValues { (_, records) ->
                records.maxOf {
                    // Completion days are taken in the input's zone, so a late-evening completion
                    // counts for that local day.
                    Instant.ofEpochMilli(it.completedAtMillis).atZone(input.zone).toLocalDate().toEpochDay()
                }
            }

        // smallest positive day distance to a previous program containing the id
        private val daysSinceProgram: Map<String, Int> = buildMap {
            input.previousPrograms.forEach { program ->
                val days = (input.date.toEpochDay() - program.date.toEpochDay()).toInt()
                // Programs dated today or later are ignored.
                if (days > 0) {
                    // When an id appears in several programs, the smallest day distance is kept.
                    program.exerciseIds.forEach { id -> merge(id, days) { old, new -> minOf(old, new) } }
                }
            }
        }

        fun bucketOf(e: Exercise): String = e.categoryId ?: UNCATEGORISED
        /**
         * Unknown buckets default to a target of 1, ROTATE coverage and last position.
         */
        fun dailyTargetOf(bucket: String): Int = categoriesById[bucket]?.dailyTarget ?: 1
        fun coverageOf(bucket: String): CategoryCoverage =
            categoriesById[bucket]?.coverage ?: CategoryCoverage.ROTATE
        fun positionOf(bucket: String): Int = categoriesById[bucket]?.position ?: Int.MAX_VALUE

        fun stalenessDays(e: Exercise): Int {
            val completed = lastCompletedDay[e.id] ?: return maxStaleness // never done = max staleness
            // Completions dated after today clamp to 0, and old ones cap at maxStaleness.
            return (today - completed).coerceIn(0, maxStaleness.toLong()).toInt()
        }

        fun daysSinceInProgram(e: Exercise): Int? = daysSinceProgram[e.id]
    }

    private companion object {
        const val UNCATEGORISED = "\u0000uncategorised"
        const val MILLIS_PER_NUDGE_BUCKET = 5 * 60 * 1000L
    }
}
