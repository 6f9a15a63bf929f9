package be.garremex.phone.domain

import android.util.Log
import be.garremex.core.DailyProgram
import be.garremex.core.Exercise
import be.garremex.core.ProgramDay
import be.garremex.core.ProgramItem
import be.garremex.core.ProgramWindow
import be.garremex.core.ProgramWindowPayload
import be.garremex.core.SelectionConfig
import be.garremex.core.SyncProtocol
import be.garremex.phone.data.LibraryRepository
import java.time.LocalDate
import java.time.ZoneId

/**
 * Generates a seven-day window of programs from the local library, recent workout history and
 * recently assigned programs, then stores it as local program rows.
 *
 * By default the selection uses the phone's clock and zone.
 */
class ProgramWindowService(
    private val repository: LibraryRepository,
    private val zone: ZoneId = ZoneId.systemDefault(),
    private val config: SelectionConfig = SelectionConfig(),
) {
    suspend fun regenerate(today: LocalDate = LocalDate.now(zone)): ProgramWindowPayload {
        val library = repository.libraryOnce()
        val categories = repository.categoriesOnce()
        val libById = library.associateBy { it.id }

        // Recent history, limited to the last HISTORY_DAYS days.
        val historyCutoff =
            today
                .minusDays(HISTORY_DAYS)
                .atStartOfDay(zone)
                .toInstant()
                .toEpochMilli()
        // Keeps entries completed at or after local midnight HISTORY_DAYS days before today, in
        // this zone.
        val recentHistory = repository.historyOnce().filter { it.completedAtMillis >= historyCutoff }

        // Programs assigned in the recent window up to yesterday, plus the cached program for today.
        val recentPrograms = repository.programsBetween(today.minusDays(config.recentWindowDays.toLong()), today.minusDays(1))
            .mapNotNull { entity -> entity.toDailyProgram(libById, config.transitionSeconds) }
        // Read before replaceProgramsFrom runs, so it holds today's previously stored program
        // rather than the new one.
        val carryover =
            repository.cachedProgram(today)
                ?.toDailyProgram(libById, config.transitionSeconds)

        // Rows that toDailyProgram cannot turn into a program are dropped.
        val days = ProgramWindow.plan(
            library,
            categories,
            recentHistory,
            recentPrograms,
            carryover,
            today,
            SyncProtocol.PROGRAM_WINDOW_DAYS,
            zone,
            config,
        )
        // PROGRAM_WINDOW_DAYS is the window length: today plus the next six days.
        repository.replaceProgramsFrom(today, days)

        Log.i(TAG, "generated ${days.size} days of programs from ${library.count { it.enabled }} enabled exercises")
        // Each day is sent as its epoch day with its exercise ids.
        return ProgramWindowPayload(days = days.map { ProgramDay(it.date.toEpochDay(), it.exerciseIds) })
    }

    private companion object {
        const val TAG = "garremex.program"

        /** Days of history considered when planning. */
        const val HISTORY_DAYS = 60L
    }
}

/**
 * A cached day as a program of the exercises still found in the library, in stored order; null
 * when none of its ids resolve.
 */
private fun ProgramDay.toDailyProgram(libraryById: Map<String, Exercise>, transitionSeconds: Int): DailyProgram? {
    val exercises = exerciseIds.mapNotNull(libraryById::get)
    if (exercises.isEmpty()) return null
    return DailyProgram(
        date = LocalDate.ofEpochDay(dateEpochDay),
        items = exercises.mapIndexed { index, exercise -> ProgramItem(exercise, index) },
        transitionSeconds = transitionSeconds,
    )
}
