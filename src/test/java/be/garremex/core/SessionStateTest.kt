/*
 * Covers the shared session clock. SessionSchedule lays out work blocks, rests and transitions as
 * offsets from the session start. SessionState maps wall time to an offset from an anchor, and
 * pausing, ending or a confirmation gate can freeze that offset. Each change returns a new state
 * stamped with a revision and a device id, and mergeWith chooses between copies by those.
 * completionsThrough turns skips and confirmed exercise ends into CompletionRecords.
 */
package be.garremex.core

import be.garremex.core.SessionPhase.REST
import be.garremex.core.SessionPhase.WORK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionStateTest {
    private val a = Fx.hold("a", 30, sets = 2)
    private val b = Fx.hold("b", 30, sets = 2)
    /** 0–30 a, 30–45 rest, 45–75 a, 75–85 transition, 85–115 b, 115–130 rest, 130–160 b. */
    private val schedule = SessionSchedule.of(listOf(a, b), transitionSeconds = 10)
    private val t0 = 1_000_000L

    /**
     * Wall-clock millis for a whole number of seconds after t0.
     */
    private fun at(seconds: Int) = t0 + seconds * 1000L
    private fun start(gate: Int? = null) = SessionState.start("s", 1L, listOf(a, b), t0, "phone", gate)

    @Test
    fun `SessionSchedule lays blocks, rests and transitions back to back`() {
        assertEquals(listOf(0, 30, 45, 75, 85, 115, 130, 160), schedule.segments.map { it.startSeconds } + schedule.totalSeconds)
        assertEquals(listOf(WORK, REST, WORK, REST, WORK, REST, WORK), schedule.segments.map { it.phase })
        // The transition already reports the incoming exercise.
        assertEquals(1 to 0, schedule.segmentAt(75)!!.let { it.exerciseIndex to it.blockIndex })
        // Offset 160 is the end itself, not a segment, and negative offsets have none either.
        assertNull(schedule.segmentAt(160))
        assertNull(schedule.segmentAt(-1))
        // Exercise 0 completes at 75, where the transition starts; exercise 1's start offset is
        // reported there too.
        assertEquals(75, schedule.completionOffsetOf(0))
        assertEquals(75, schedule.startOffsetOf(1))
        // Index 2 is past the last exercise.
        assertNull(schedule.completionOffsetOf(2))
        // Without a transition the same plan is 160 − 10 = 150 s.
        assertEquals(150, SessionSchedule.of(listOf(a, b)).totalSeconds)
    }

    @Test
    fun `the clock runs from the anchor, freezes while paused and ends frozen`() {
        val s = start()
        // Before the anchor the offset clamps at 0 instead of going negative.
        assertEquals(0, s.offsetAt(t0 - 5_000))
        // Pausing at 20.999 s freezes the offset at 20, since offsets are truncated to whole
        // seconds. The revision becomes 2.
        val paused = s.paused(at(20) + 999, "watch")
        assertEquals(SessionStatus.PAUSED to 2, paused.status to paused.revision)
        assertEquals(20, paused.offsetAt(at(100)))
        // Pausing a paused state, or resuming a running one, returns the very same instance and
        // bumps no revision.
        assertSame(paused, paused.paused(at(30), "phone"))
        assertSame(s, s.resumed(at(30), "phone"))

        val resumed = paused.resumed(at(100), "phone")
        // Resumed at wall 100 with offset 20, the offset five seconds later is 25: still in a's
        // first block, with 5 s left in it.
        assertEquals(SessionPosition(0, "a", 0, WORK, 5, 25), resumed.positionAt(at(105), schedule))
        // At wall 300 the offset is 20 + 200 = 220, past the 160 s total.
        assertTrue(resumed.hasRunOut(at(300), schedule))

        val ended = resumed.ended(at(110), "phone")
        // Ending at wall 110 freezes the offset at 30, the 20 s before the pause plus 10 s since
        // resuming. An ended session has no position and never counts as run out.
        assertEquals(30, ended.offsetAt(at(500)))
        assertNull(ended.positionAt(at(500), schedule))
        assertFalse(ended.hasRunOut(at(500), schedule))
    }

    @Test
    fun `the gate holds the clock at the exercise end until confirmed, then re-arms at the next`() {
        val s = start(gate = schedule.completionOffsetOf(0))
        // Unheld, the clock would read 100 at wall 100, but the gate holds it at a's completion
        // offset of 75.
        assertEquals(75, s.offsetAt(at(100)))
        assertTrue(s.awaitingConfirmationAt(at(100)))
        // Held at the gate, the position stays on a's last block with 0 s left. segmentAt(75)
        // alone would already report exercise 1.
        assertEquals(SessionPosition(0, "a", 1, WORK, 0, 75), s.positionAt(at(100), schedule))

        val confirmed = s.confirmed(at(100), schedule, "watch")
        assertEquals(0, confirmed.confirmedThrough)
        // Confirming exercise 0 re-arms the gate at the next completion offset, b's 160, and the
        // clock resumes from 75, so ten seconds later it reads 85.
        assertEquals(160, confirmed.gateOffsetSeconds)
        assertEquals(85, confirmed.offsetAt(at(110)))
        assertFalse(confirmed.awaitingConfirmationAt(at(110)))
        assertEquals(1, confirmed.positionAt(at(110), schedule)!!.exerciseIndex)

        // With the cursor past the owed index, confirming resolves through the cursor.
        val ahead = start().confirmed(at(90), schedule, "phone")
        assertEquals(1, ahead.confirmedThrough)
        // Unconfirmed, the offset at wall 90 is 90, inside b's first block. Confirming therefore
        // resolves index 1 and moves the clock to b's completion offset of 160.
        assertEquals(160, ahead.offsetAt(at(90)))
    }

    @Test
    fun `skip resolves the exercise under the cursor and moves on, and skipping the last ends`() {
        // Skipping at 10 s logs a skip for exercise 0, marks it confirmed, jumps the clock to its
        // completion offset of 75 and moves the gate on to 160.
        val skipped = start(gate = 75).skippedForward(at(10), schedule, "watch")
        assertEquals(listOf(SessionSkip(0, at(10))), skipped.skips)
        assertEquals(0, skipped.confirmedThrough)
        assertEquals(75, skipped.offsetAt(at(10)))
        assertEquals(160, skipped.gateOffsetSeconds)

        val last = skipped.skippedForward(at(20), schedule, "watch")
        // Skipping the last exercise ends the session, confirms it and clears the gate.
        assertEquals(SessionStatus.ENDED, last.status)
        assertEquals(1, last.confirmedThrough)
        assertEquals(2, last.skips.size)
        assertNull(last.gateOffsetSeconds)
    }

    @Test
    fun `mergeWith adopts only a newer copy of the same session, the larger device id breaking ties`() {
        val local = start().copy(revision = 3, deviceId = "m")
        // With no remote copy, the local state is kept.
        assertSame(local, local.mergeWith(null))
        // A copy of another session is ignored, whatever its revision.
        assertSame(local, local.mergeWith(local.copy(sessionId = "other", revision = 9)))
        // A lower revision loses even with a larger device id.
        assertSame(local, local.mergeWith(local.copy(revision = 2, deviceId = "z")))
        // At an equal revision, the smaller device id "a" loses to "m".
        assertSame(local, local.mergeWith(local.copy(deviceId = "a")))
        // An identical copy keeps the receiver's own instance.
        assertSame(local, local.mergeWith(local.copy()))
        val newer = local.copy(revision = 4, deviceId = "a")
        // A higher revision wins even with a smaller device id.
        assertSame(newer, local.mergeWith(newer))
        val tieLarger = local.copy(deviceId = "z")
        // At an equal revision, the larger device id "z" wins.
        assertSame(tieLarger, local.mergeWith(tieLarger))
    }

    @Test
    fun `completionsThrough lists skips, then confirmed boundaries reached since the anchor`() {
        val library = mapOf("a" to a, "b" to b)
        val src = CompletionSource.DAILY_PROGRAM
        val skipA = CompletionRecord("a", 5L, src, false)
        // At t0 the clock reads offset 70. Exercise 0 is skipped, and exercises 0 and 1 are both
        // confirmed.
        val s = SessionState(
            "s", 1L, listOf("a", "b"), anchorMillis = t0, anchorOffsetSeconds = 70,
            confirmedThrough = 1, skips = listOf(SessionSkip(0, 5L)),
        )
        // At t0 + 50 s the offset is 70 + 50 = 120, short of b's end at 160, so only the skip
        // appears, as completed false with no work time.
        assertEquals(listOf(skipA), s.completionsThrough(t0 + 50_000, schedule, library))
        // b's end at offset 160 is reached 90 s after the anchor, which dates its record at t0 +
        // 90 000 ms. The skipped a gets no completion record even though it is confirmed.
        assertEquals(listOf(skipA, CompletionRecord("b", t0 + 90_000, src, true, 30)), s.completionsThrough(t0 + 100_000, schedule, library))

        val firstOnly = s.copy(skips = emptyList(), confirmedThrough = 0)
        // Confirmed only through 0, a's end at 75 comes 5 s after the anchor. b is unconfirmed and
        // yields nothing.
        assertEquals(listOf(CompletionRecord("a", t0 + 5_000, src, true, 30)), firstOnly.completionsThrough(t0 + 100_000, schedule, library))
        // A boundary crossed before the anchor is left out.
        val reanchored = s.copy(skips = emptyList(), anchorOffsetSeconds = 80)
        // With the anchor at 80, a's end at 75 lies before it, so only b is reported.
        assertEquals(listOf("b"), reanchored.completionsThrough(t0 + 100_000, schedule, library).map { it.exerciseId })
    }
}
