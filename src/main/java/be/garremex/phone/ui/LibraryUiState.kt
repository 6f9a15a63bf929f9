package be.garremex.phone.ui

import be.garremex.core.Category
import be.garremex.core.CategoryCoverage
import be.garremex.core.CompletionRecord
import be.garremex.core.DurationEstimate
import be.garremex.core.DurationModel
import be.garremex.core.Exercise
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

data class LibraryUiState(
    val exercises: List<Exercise> = emptyList(),
    val categories: List<Category> = emptyList(),
    val history: List<CompletionRecord> = emptyList(),
    val todayProgram: List<Exercise> = emptyList()
) {
    /**
     * Recomputed from exercises and history on every read, including each measuredCount call.
     */
    val durations: Map<String, DurationEstimate>
        get() = DurationModel.estimateAll(exercises, history)

    /** Exercises whose duration estimate is measured. */
    val measuredCount: Int get() = durations.values.count { it.isMeasured }

    /** Daily-covered categories that no enabled exercise covers. */
    val uncoveredDailyCategories: List<Category>
        get() = categories.filter { category ->
            category.coverage == CategoryCoverage.COVER_DAILY &&
                exercises.none { it.categoryId == category.id && it.enabled }
        }

    /** Number of enabled exercises. */
    val enabledCount: Int get() = exercises.count { it.enabled }

    /** Consecutive active days ending today (or yesterday, so an unstarted "today"
     *  doesn't reset a live streak). An active day is one with a completion. */
    fun currentStreak(today: LocalDate = LocalDate.now()): Int {
        // A set gives constant-time lookups while walking back day by day.
        val days = activeDays().toSet()
        if (days.isEmpty()) return 0
        // Anchor at today when there is activity, else yesterday.
        var cursor = if (today in days) today else today.minusDays(1)
        // Neither today nor yesterday active means no live streak. Example: activity today,
        // yesterday and three days ago gives 2.
        if (cursor !in days) return 0
        var streak = 0
        while (cursor in days) { streak++; cursor = cursor.minusDays(1) }
        return streak
    }

    /** Days with at least one completion, newest first. */
    fun activeDays(zone: ZoneId = ZoneId.systemDefault()): List<LocalDate> =
        history.filter { it.completed }
            .map { Instant.ofEpochMilli(it.completedAtMillis).atZone(zone).toLocalDate() }
            .distinct()
            .sortedDescending()

    /** Completions grouped per category id. */
    fun completionsPerCategory(): Map<String?, Int> {
        // Records whose exercise id matches no exercise count under the null key, together with
        // exercises that have no category.
        val byExercise = exercises.associateBy { it.id }
        return history.asSequence()
            .filter { it.completed }
            .map { byExercise[it.exerciseId]?.categoryId }
            .groupingBy { it }
            .eachCount()
    }

    /** Today's completion records. */
    fun completedToday(zone: ZoneId = ZoneId.systemDefault(), today: LocalDate = LocalDate.now(zone)): List<CompletionRecord> =
        history.filter { Instant.ofEpochMilli(it.completedAtMillis).atZone(zone).toLocalDate() == today }

    /** Group exercises by category for display. */
    fun getGrouped(): List<Pair<Category?, List<Exercise>>> {
        // Categories without exercises still appear with an empty list, in category order.
        val byCategory = categories.map { cat ->
            cat to exercises.filter { it.categoryId == cat.id }
        }
        val categoryIds = categories.map { it.id }.toSet()
        // Exercises whose category id matches no category also land here, so every exercise
        // appears in exactly one group.
        val uncategorized = exercises.filter { it.categoryId == null || it.categoryId !in categoryIds }
        return if (uncategorized.isNotEmpty()) {
            // The uncategorized group is always last.
            byCategory + (null to uncategorized)
        } else {
            byCategory
        }
    }

    /** Lookup category name by ID. */
    fun categoryName(id: String?): String? = categories.find { it.id == id }?.name
}
