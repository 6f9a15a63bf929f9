package be.garremex.core

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Computes [ProgramProgress] from a program and the day's completion history.
 *
 * The program itself is untouchable: progress is derived from facts recorded elsewhere (today's
 * [CompletionRecord]s), never written back into the program. An exercise completed at least once
 * that day counts as done, whatever else was recorded for it; one that was only skipped counts
 * as skipped.
 */
object ProgramProgressCalculator {

    fun of(
        program: DailyProgram,
        history: List<CompletionRecord>,
        date: LocalDate = program.date,
        zone: ZoneId = ZoneId.systemDefault(),
    ): ProgramProgress {
        // A record belongs to [date] by its local day in [zone], so the same history can give
        // different progress in different zones.
        val todays = history.filter {
            Instant.ofEpochMilli(it.completedAtMillis).atZone(zone).toLocalDate() == date
        }
        val completedIds = todays.filter { it.completed }.map { it.exerciseId }.toSet()
        // Subtracting completedIds makes completion win: an exercise both skipped and completed
        // today counts as done, never skipped.
        val skippedIds = (todays.filter { !it.completed }.map { it.exerciseId }.toSet()) - completedIds

        // Filtering program.items keeps program order and ignores records for exercises outside
        // the program.
        val done = program.items.filter { it.exercise.id in completedIds }
        val skipped = program.items.filter { it.exercise.id in skippedIds }
        val remaining = program.items.filter { it.exercise.id !in completedIds && it.exercise.id !in skippedIds }

        return ProgramProgress(
            program = program,
            done = done,
            skipped = skipped,
            remaining = remaining,
        )
    }
}
