/*
 * Covers ProgramSelector's two jobs: building a day's programme and offering a few short nudge
 * options. A programme is built in layers. Pinned exercises come first, then enough of each
 * cover-daily category to meet its target, then filler up to a time budget. Recency damps what was
 * scheduled lately, and a swap breaks an exact repeat of yesterday. The same input gives the same
 * result, and nudge options fall back through ever wider pools until one can fill the count.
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

class ProgramSelectorTest {
    private fun input(
        library: List<Exercise>,
        categories: List<Category> = emptyList(),
        history: List<CompletionRecord> = emptyList(),
        previous: List<DailyProgram> = emptyList(),
    ) = SelectionInput(library, categories, history, previous, day, ZoneOffset.UTC)

    private fun coverDaily(id: String, target: Int) =
        Category(id, id, coverage = CategoryCoverage.COVER_DAILY, dailyTarget = target)

    @Test
    fun `selectProgram puts pins first, then the daily category, then filler within the budget`() {
        // x is pinned but disabled, so it must not appear. The ten 60 s rot holds give the filler
        // room to reach the budget.
        val library = listOf(hold("p", pin = true), hold("x", pin = true, enabled = false)) +
            (0..2).map { hold("d$it", cat = "daily") } + (0..9).map { hold("f$it", 60, cat = "rot") }
        val categories = listOf(coverDaily("daily", 2), Category("rot", "Rot"))
        val program = ProgramSelector().selectProgram(input(library, categories))

        assertEquals("p", program.exerciseIds.first())
        assertFalse("x" in program.exerciseIds)
        // The two picks after the pin come from the cover-daily category, meeting its target of 2.
        assertTrue(program.exerciseIds.subList(1, 3).all { it.startsWith("d") })
        // With the default config the total lands between 600 and 675 s.
        assertTrue(program.totalSeconds in 600..675)
        // The same day gives the same programme.
        assertEquals(program, ProgramSelector().selectProgram(input(library, categories)))
    }

    @Test
    fun `filler stops at the target, never passes the tolerance, and may end short when nothing fits`() {
        val library = (0..5).map { hold("m$it", 300) } + hold("big", 700)
        val program = ProgramSelector().selectProgram(input(library))
        // Two 300 s holds and one transition total 610 s. Reaching the target ends filling, and
        // big's 700 s would pass the tolerance.
        assertEquals(2, program.items.size)
        assertEquals(610, program.totalSeconds)

        val short = ProgramSelector().selectProgram(input(listOf(hold("m", 300), hold("big", 700))))
        // Adding big to m would pass the tolerance, so m stays alone even though 300 s is short of
        // the target.
        assertEquals(listOf("m"), short.exerciseIds)
    }

    @Test
    fun `pins count toward a cover-daily target`() {
        val library = listOf(hold("c0", cat = "calves", pin = true), hold("c1", cat = "calves"), hold("c2", cat = "calves"))
        // A 1 s budget leaves no room for filler. The second item comes from the calves target,
        // and pinned c0 already counts as one of its two.
        val program = ProgramSelector(SelectionConfig(targetSeconds = 1))
            .selectProgram(input(library, listOf(coverDaily("calves", 2))))
        assertEquals(2, program.items.size)
        assertEquals("c0", program.exerciseIds.first())
    }

    @Test
    fun `only pins chosen adds one rotation pick past the ceiling, and measured times set expected seconds`() {
        val library = listOf(hold("p0", pin = true), hold("p1", pin = true), hold("long", 900))
        val history = (1L..3L).map {
            CompletionRecord("p0", Fx.noon(day.minusDays(it)), CompletionSource.DAILY_PROGRAM, workSecondsPerBlock = 50)
        }
        val program = ProgramSelector().selectProgram(input(library, history = history))
        // The two pins alone leave the day short. One rotation pick, long, is added even though
        // its 900 s goes past the ceiling.
        assertEquals(listOf("p0", "p1", "long"), program.exerciseIds)
        // p0's three 50 s samples reach the trust threshold, so its measured time replaces the
        // declared 30 s; p1 and long have no history and keep their declared times.
        assertEquals(listOf(50, 30, 900), program.items.map { it.expectedSeconds })
    }

    @Test
    fun `a repeat of yesterday swaps the least stale unpinned pick for the stalest unchosen one`() {
        val library = listOf(hold("p", pin = true), hold("d0", cat = "d"), hold("d1", cat = "d"), hold("e0"), hold("e1"))
        val categories = listOf(coverDaily("d", 2))
        // Staleness comes from history: d0 was done yesterday, e1 two days ago and e0 ten days
        // ago, while d1 has never been done.
        val history = listOf(
            done("p", day), done("d0", day.minusDays(1)), done("e0", day.minusDays(10)), done("e1", day.minusDays(2)),
        )
        val selector = ProgramSelector(SelectionConfig(targetSeconds = 1))
        val fresh = selector.selectProgram(input(library, categories, history))
        assertEquals(setOf("p", "d0", "d1"), fresh.exerciseIds.toSet())

        // Yesterday held the same set in another order.
        val yesterday = Fx.program(day.minusDays(1), library[2], library[0], library[1])
        val broken = selector.selectProgram(input(library, categories, history, listOf(yesterday)))
        // The fresh pick set equals yesterday's set, so d0, the least stale unpinned pick, is
        // swapped for e0, the stalest exercise not yet chosen.
        assertEquals(setOf("p", "d1", "e0"), broken.exerciseIds.toSet())
    }

    @Test
    fun `exercises in yesterday's programme are damped by the first recency penalty`() {
        val recent = (0..9).map { hold("a$it") }
        // The single 0.0001 penalty applies to anything in the day-before programme.
        val selector = ProgramSelector(SelectionConfig(targetSeconds = 1, recencyPenalties = listOf(0.0001)))
        val program = selector.selectProgram(
            input(recent + hold("b"), previous = listOf(Fx.program(day.minusDays(1), *recent.toTypedArray()))),
        )
        // a0 to a9 were all in yesterday's programme and are damped, so b, never scheduled, takes
        // the one slot that a 1 s budget allows.
        assertEquals(listOf("b"), program.exerciseIds)
    }

    @Test
    fun `selectNudgeOptions offers short desk moves from distinct categories, stable within five minutes`() {
        val library = listOf(
            hold("a1", cat = "A", desk = true), hold("a2", cat = "A", desk = true), hold("b1", cat = "B", desk = true),
            hold("c1", cat = "C", desk = true), hold("n", cat = "N"), hold("long", 200, cat = "L", desk = true),
        )
        val selector = ProgramSelector()
        val options = selector.selectNudgeOptions(input(library), 600_000)
        // n is not desk-friendly and the 200 s hold is left out. A's two exercises yield a single
        // option, so the three categories A, B and C give three options.
        assertEquals(3, options.size)
        assertEquals(setOf("A", "B", "C"), options.map { it.categoryId }.toSet())
        // Both instants fall in the same five-minute (300 000 ms) bucket: 600 000 and 899 999 both
        // divide down to 2. So the options must be identical.
        assertEquals(options, selector.selectNudgeOptions(input(library), 899_999))
        assertFalse(selector.nudgeNeedsEquipmentQuestion(input(library), 600_000))
    }

    @Test
    fun `nudge pools fall back tier by tier until one can fill the count`() {
        val library = listOf(
            hold("s", desk = true), hold("n"), hold("l", 300), hold("g", desk = true, equipment = "band"),
            hold("x", desk = true, enabled = false),
        )
        fun pick(count: Int, equipment: Boolean) = ProgramSelector(nudgeConfig = NudgeConfig(optionCount = count))
            .selectNudgeOptions(input(library), 0, equipment).map { it.id }.toSet()

        // With equipment allowed, the first tier (short, desk-friendly, enabled) holds s and g,
        // which fills two.
        assertEquals(setOf("s", "g"), pick(2, true))
        // Without equipment the first tier holds only s. The next tier adds the short non-desk n.
        assertEquals(setOf("s", "n"), pick(2, false))
        // Three options need the tier that also takes the 300 s l.
        assertEquals(setOf("s", "n", "l"), pick(3, false))
        // Four options reach the tier where g, which needs equipment, is allowed again.
        assertEquals(setOf("s", "n", "l", "g"), pick(4, false))
        // No tier fills nine: the widest non-empty one is used.
        assertEquals(setOf("s", "n", "l", "g"), pick(9, false))
        // A library holding only a disabled exercise yields no options at all.
        assertTrue(ProgramSelector().selectNudgeOptions(input(listOf(library[4])), 0).isEmpty())
        // In this library the first two checks show the equipment answer changing the picks, and
        // here the question is reported as needed.
        assertTrue(ProgramSelector(nudgeConfig = NudgeConfig(optionCount = 2)).nudgeNeedsEquipmentQuestion(input(library), 0))
    }
}
