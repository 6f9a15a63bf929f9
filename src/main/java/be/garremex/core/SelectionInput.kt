/*
 * Bundles the exercise library, categories, completion history and earlier programs with a date,
 * in the system time zone unless another is given.
 */
package be.garremex.core

import java.time.LocalDate
import java.time.ZoneId

data class SelectionInput(
    val library: List<Exercise>,
    val categories: List<Category> = emptyList(),
    val history: List<CompletionRecord> = emptyList(),
    val previousPrograms: List<DailyProgram> = emptyList(),
    val date: LocalDate,
    val zone: ZoneId = ZoneId.systemDefault(),
)
