/*
 * Covers ProgramProgressCalculator.of, which matches a day's programme against completion history
 * and sorts its items into done, skipped and queued. Only records whose instant falls on the
 * programme date in the given zone count, and a completion for an exercise outranks a skip for it.
 * Counts, remaining seconds and the settled and complete flags are derived from that split.
 */
package be.garremex.core

import be.garremex.core.Fx.day
import be.garremex.core.Fx.done
import be.garremex.core.Fx.hold
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProgramProgressTest {
    private val utc = ZoneOffset.UTC
    private val program = Fx.program(day, hold("a", 30), hold("b", 40), hold("c", 50), transition = 10)

    private fun ids(items: List<ProgramItem>) = items.map { it.exercise.id }

    @Test
    fun `of sorts the day's items into done, skipped and remaining`() {
        val progress = ProgramProgressCalculator.of(program, listOf(done("b", day, false), done("a", day)), zone = utc)
        assertEquals(listOf("a"), ids(progress.done))
        assertEquals(listOf("b"), ids(progress.skipped))
        assertEquals(listOf("c"), progress.queue.map { it.id })
        assertEquals(1 to 3, progress.doneCount to progress.totalCount)
        assertFalse(progress.isSettled)
        // Only c is queued, and a lone item needs no transition, so 50 s remain.
        assertEquals(50, progress.remainingSeconds)
    }

    @Test
    fun `completion beats a skip and only the date's records in the zone count`() {
        val lateEvening = day.atTime(23, 30).toInstant(utc).toEpochMilli()
        val history = listOf(
            done("a", day, false), done("a", day), CompletionRecord("b", lateEvening, CompletionSource.NUDGE),
            done("zz", day), done("c", day.minusDays(1)),
        )
        val inUtc = ProgramProgressCalculator.of(program, history, zone = utc)
        // a has both a skip and a completion and counts as done; b's 23:30 UTC nudge still falls
        // on the date.
        assertEquals(listOf("a", "b"), ids(inUtc.done))
        assertTrue(inUtc.skipped.isEmpty())

        // Two hours east the late-evening record falls on the next day.
        val east = ProgramProgressCalculator.of(program, history, zone = ZoneOffset.ofHours(2))
        assertEquals(listOf("a"), ids(east.done))
        // b and c remain: 40 + 50 s plus one 10 s transition between them.
        assertEquals(40 + 50 + 10, east.remainingSeconds)
    }

    @Test
    fun `settled needs nothing remaining, complete also needs no skips and some items`() {
        // With every item skipped, nothing is queued, so the day is settled but not complete.
        val skippedAll = ProgramProgressCalculator.of(program, ids(program.items).map { done(it, day, false) }, zone = utc)
        assertTrue(skippedAll.isSettled)
        assertFalse(skippedAll.isComplete)
        assertTrue(ProgramProgressCalculator.of(program, ids(program.items).map { done(it, day) }, zone = utc).isComplete)
        // An empty programme is settled, but it is not complete because it has no items.
        val empty = ProgramProgressCalculator.of(Fx.program(day), emptyList(), zone = utc)
        assertTrue(empty.isSettled)
        assertFalse(empty.isComplete)
    }
}
