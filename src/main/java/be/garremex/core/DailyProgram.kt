/*
 * Groups one date's program items and derives their ids, emptiness and total time.
 */
package be.garremex.core

import java.time.LocalDate

data class DailyProgram(
    val date: LocalDate,
    val items: List<ProgramItem>,
    val transitionSeconds: Int = 0,
) {
    val exerciseIds: List<String> get() = items.map { it.exercise.id }
    /**
     * Transitions sit only between items: three 60s items with 10s transitions total 200; no items
     * gives 0.
     */
    val totalSeconds: Int
        get() = items.sumOf { it.expectedSeconds } + (items.size - 1).coerceAtLeast(0) * transitionSeconds
    val isEmpty: Boolean get() = items.isEmpty()
}
