/*
 * Covers ProgramWindow.plan, which builds consecutive daily programmes starting today. It calls
 * the selector once per day and passes the days already planned as the previous programmes, so
 * each later day sees the one before it as its yesterday. A non-empty programme given for today is
 * kept as is, and an empty one is regenerated. Days that come out empty are left out of the
 * result.
 */
package be.garremex.core

import be.garremex.core.Fx.day
import be.garremex.core.Fx.hold
import java.time.ZoneOffset.UTC
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ProgramWindowTest {
    private val categories = listOf(Category("d", "D", coverage = CategoryCoverage.COVER_DAILY, dailyTarget = 2))
    private val library = listOf(hold("d0", cat = "d"), hold("d1", cat = "d"), hold("e0"))
    /**
     * A 1 s budget means each day holds just the cover-daily pair, so the swap that breaks a
     * repeat shows up clearly.
     */
    private val config = SelectionConfig(targetSeconds = 1)

    @Test
    fun `plan gives one programme a day and feeds earlier days back to the selector`() {
        val days = ProgramWindow.plan(library, categories, today = day, days = 3, zone = UTC, config = config)
        assertEquals((0L..2L).map { day.plusDays(it) }, days.map { it.date })
        // Day one has no yesterday, so it gets the category pair d0 and d1.
        assertEquals(setOf("d0", "d1"), days[0].exerciseIds.toSet())
        // Day two would repeat day one unless day one is seen as its yesterday.
        assertNotEquals(days[0].exerciseIds.toSet(), days[1].exerciseIds.toSet())
    }

    @Test
    fun `a fixed today is kept, an empty one regenerated, and empty days dropped`() {
        val fixed = Fx.program(day, library[2])
        val days = ProgramWindow.plan(library, categories, fixedToday = fixed, today = day, days = 2, zone = UTC, config = config)
        // The fixed programme is returned as the same instance, not rebuilt, even though it holds
        // only e0.
        assertSame(fixed, days[0])
        assertEquals(setOf("d0", "d1"), days[1].exerciseIds.toSet())

        val regenerated = ProgramWindow.plan(
            library, categories, fixedToday = Fx.program(day), today = day, days = 1, zone = UTC, config = config,
        )
        // An empty fixed programme counts as absent, so today is selected as usual.
        assertEquals(setOf("d0", "d1"), regenerated.single().exerciseIds.toSet())

        // With no enabled exercise every day comes out empty and is dropped, leaving an empty list
        // instead of three empty days.
        assertTrue(ProgramWindow.plan(listOf(hold("x", enabled = false)), today = day, days = 3).isEmpty())
        // A window of zero days is rejected.
        assertThrows(IllegalArgumentException::class.java) { ProgramWindow.plan(library, today = day, days = 0) }
    }
}
