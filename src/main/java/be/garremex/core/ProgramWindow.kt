package be.garremex.core

import java.time.LocalDate
import java.time.ZoneId

/**
 * Builds a rolling window of daily programs as pure values. The already computed/frozen
 * **today** stays untouched; every later day is generated from the library and
 * **already-selected days are fed back** into the selector as past plans, so the selection
 * can take the whole window into account.
 */
object ProgramWindow {

    /**
     * @param library The full exercise library.
     * @param categories All known categories.
     * @param history The prior completion events.
     * @param previousPrograms Existing past plans that are also fed to the selector.
     * @param fixedToday Today's already computed/frozen program, kept as the first day. `null` or an
     *   empty program lets the window generate it like any other day.
     * @param days How many days the window spans, including [today]. Must be at least 1.
     */
    fun plan(
        library: List<Exercise>,
        categories: List<Category> = emptyList(),
        history: List<CompletionRecord> = emptyList(),
        previousPrograms: List<DailyProgram> = emptyList(),
        fixedToday: DailyProgram? = null,
        today: LocalDate,
        days: Int = SyncProtocol.PROGRAM_WINDOW_DAYS,
        zone: ZoneId = ZoneId.systemDefault(),
        config: SelectionConfig = SelectionConfig(),
    ): List<DailyProgram> {
        require(days >= 1) { "a program window needs at least one day" }
        val selector = ProgramSelector(config)
        val planned = mutableListOf<DailyProgram>()
        // Offset 0 is [today]; with days = 7 the window covers today through today plus 6.
        repeat(days) { offset ->
            val date = today.plusDays(offset.toLong())
            // The fixed program is used only at offset 0 and only when it has items; otherwise
            // today is generated like later days.
            planned += if (offset == 0 && fixedToday != null && fixedToday.items.isNotEmpty()) {
                fixedToday
            } else {
                // planned holds every earlier day of this window, including a fixed or empty one,
                // so each selection sees what the window already chose.
                val input = SelectionInput(
                    library = library,
                    categories = categories,
                    history = history,
                    previousPrograms = previousPrograms + planned,
                    date = date,
                    zone = zone,
                )
                // Empty results still feed later days but are dropped on return, so the list may
                // hold fewer than [days] entries.
                selector.selectProgram(input)
            }
        }
        // Only non-empty days are returned.
        return planned.filter { it.items.isNotEmpty() }
    }
}
