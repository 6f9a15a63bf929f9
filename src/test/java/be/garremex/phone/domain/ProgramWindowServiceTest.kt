/*
 * Checks that regenerating the seven-day programme window keeps what can still be kept of today's
 * cached programme. The helper saves a twelve-exercise library, caches yesterday and today, runs
 * ProgramWindowService.regenerate for today, and returns each day's exercise ids. Along the way it
 * asserts that the returned days are exactly what the repository now stores for today through six
 * days ahead, and that yesterday's cached day is left as it was.
 */
package be.garremex.phone.domain

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import be.garremex.core.DailyProgram
import be.garremex.core.Exercise
import be.garremex.core.ExerciseKind
import be.garremex.core.ProgramItem
import be.garremex.phone.data.LibraryRepository
import be.garremex.phone.data.PhoneDatabase
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ProgramWindowServiceTest {
    /**
     * Each test instance builds its own database from the application context, and close() after
     * each test releases it.
     */
    private val db = PhoneDatabase.build(ApplicationProvider.getApplicationContext())
    private val repo = LibraryRepository(db.libraryDao(), db.categoryDao(), db.historyDao(), db.programDao())
    private val today = LocalDate.of(2025, 3, 10)
    /**
     * Twelve 30-second holds with ids e1 to e12, so library[4] is e5 and library[2] is e3.
     */
    private val library = (1..12).map { Exercise("e$it", "E$it", kind = ExerciseKind.HOLD, holdSeconds = 30) }

    @After fun close() = db.close()

    /** Caches yesterday (e1, e2) and today (the given exercises), saves the library, regenerates. */
    private fun regenerateWithCachedToday(vararg todays: Exercise) = runBlocking {
        library.forEach { repo.save(it) }
        fun day(date: LocalDate, items: List<Exercise>) = DailyProgram(date, items.mapIndexed { i, e -> ProgramItem(e, i) })
        // One call replaces everything from yesterday on with two cached days: yesterday holds e1
        // and e2, and today holds the given exercises at positions 0, 1 and so on.
        repo.replaceProgramsFrom(today.minusDays(1), listOf(day(today.minusDays(1), library.take(2)), day(today, todays.toList())))
        val payload = ProgramWindowService(repo, ZoneOffset.UTC).regenerate(today)
        // The window is inclusive, so today to today plus six is the seven days the payload should
        // hold.
        assertEquals(payload.days, repo.programsBetween(today, today.plusDays(6)))
        // Yesterday lies outside the regenerated window, so its cache must survive the
        // regeneration.
        assertEquals(listOf("e1", "e2"), repo.cachedProgram(today.minusDays(1))!!.exerciseIds)
        // The value of runBlocking, and so of the helper, is one list of ids per day.
        payload.days.map { it.exerciseIds }
    }

    @Test fun keepsTodaysCachedExercisesThatStillExistAndCachesSevenDays() {
        val gone = Exercise("gone", "Gone", kind = ExerciseKind.HOLD, holdSeconds = 30)
        // Today is cached as e5, gone, e3, and "gone" is not in the library, so the expected first
        // day is e5 then e3: the order is kept and only the unknown id is dropped.
        val days = regenerateWithCachedToday(library[4], gone, library[2])
        assertEquals(7, days.size)
        assertEquals(listOf("e5", "e3"), days.first())
    }

    @Test fun regeneratesTodayWhenNoneOfItsCachedIdsResolve() {
        val days = regenerateWithCachedToday(Exercise("gone", "Gone", kind = ExerciseKind.HOLD, holdSeconds = 30))
        assertEquals(7, days.size)
        // Only pins that today is no longer the lone unknown id, not which exercises replace it.
        assertNotEquals(listOf("gone"), days.first())
    }
}
