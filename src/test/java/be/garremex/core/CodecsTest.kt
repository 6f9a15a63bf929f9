/*
 * Exercises the JSON codecs for the library, completion history, programme window, behaviour
 * settings and session payloads. Each payload must survive an encode–decode round trip. Enums must
 * be written as lowercase wire names, and fields left at their defaults must still be written. On
 * decode, a missing optional field falls back to its default and an unknown key is ignored, while
 * malformed or rule-breaking input throws. The last test fixes how CompletionRecord.syncKey is
 * built.
 */
package be.garremex.core

import kotlinx.serialization.SerializationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CodecsTest {
    private val reps = Exercise("r", "R", "c", ExerciseKind.REPS, reps = 10, sides = Sides.BOTH)
    private val library = ExerciseLibraryPayload(
        exercises = listOf(Fx.hold("a"), reps),
        categories = listOf(Category("c", "C", coverage = CategoryCoverage.COVER_DAILY, dailyTarget = 2)),
    )
    private val history = CompletionHistoryPayload(records = listOf(CompletionRecord("a", 1L, CompletionSource.NUDGE, false, 12)))
    /**
     * A paused session whose pause instant matches its anchor and which holds one skip and a gate,
     * so the optional session fields take part in the round trip.
     */
    private val session = SessionState(
        "s", 19_000, listOf("a", "r"), 5L, status = SessionStatus.PAUSED, pausedAtMillis = 5L,
        skips = listOf(SessionSkip(0, 4L)), gateOffsetSeconds = 30,
    )

    @Test
    fun `every payload round-trips through its codec`() {
        assertEquals(library, ExerciseLibraryJson.decode(ExerciseLibraryJson.encode(library)))
        assertEquals(history, CompletionHistoryJson.decode(CompletionHistoryJson.encode(history)))
        val window = ProgramWindowPayload(days = listOf(ProgramDay(19_000, listOf("a", "r")), ProgramDay(19_001, emptyList())))
        assertEquals(window, ProgramWindowJson.decode(ProgramWindowJson.encode(window)))
        val settings = BehaviourSettings(nudgeMode = NudgeMode.SCHEDULED, nudgeTimes = listOf(360, 1020))
        assertEquals(settings, BehaviourSettingsJson.decode(BehaviourSettingsJson.encode(settings)))
        assertEquals(session, SessionJson.decode(SessionJson.encode(session)))
    }

    @Test
    fun `encoded text uses the lowercase wire names and writes defaults`() {
        val text = ExerciseLibraryJson.encode(library)
        // The payload never sets restSeconds or version, so finding 15 and 2 shows that defaults
        // are encoded. The space after the colon, absent in the checks below, shows the library
        // text is laid out differently from the other codecs' output.
        listOf("\"reps\"", "\"both\"", "\"cover_daily\"", "\"restSeconds\": 15", "\"version\": 2").forEach {
            assertTrue(it, it in text)
        }
        assertTrue("\"source\":\"nudge\"" in CompletionHistoryJson.encode(history))
        assertTrue("\"status\":\"paused\"" in SessionJson.encode(session))
        assertTrue("\"nudgeMode\":\"auto\"" in BehaviourSettingsJson.encode(BehaviourSettings()))
    }

    @Test
    fun `missing optional fields decode to defaults and unknown keys are ignored`() {
        val lib = ExerciseLibraryJson.decode("""{"exercises":[{"id":"a","name":"A","kind":"hold","holdSeconds":5,"extra":1}]}""")
        // A library without a version decodes as version 2, and the exercise takes its constructor
        // defaults; the "extra" key is dropped.
        assertEquals(ExerciseLibraryPayload(2, listOf(Exercise("a", "A", kind = ExerciseKind.HOLD, holdSeconds = 5))), lib)
        val records = CompletionHistoryJson.decode("""{"records":[{"exerciseId":"a","completedAtMillis":1,"source":"daily_program"}],"x":0}""")
        // A record that omits completed and workSecondsPerBlock decodes as completed true with no
        // work time. The history payload's version defaults to 1, and the top-level "x" key is
        // ignored.
        assertEquals(CompletionHistoryPayload(1, listOf(CompletionRecord("a", 1, CompletionSource.DAILY_PROGRAM, true, null))), records)
    }

    @Test
    fun `malformed or invalid input throws`() {
        // The history has no records field, and a day below has no exercise ids; both are
        // parse-level failures.
        assertThrows(SerializationException::class.java) { CompletionHistoryJson.decode("""{"version":1}""") }
        assertThrows(SerializationException::class.java) { ProgramWindowJson.decode("""{"days":[{"dateEpochDay":1}]}""") }
        assertThrows(SerializationException::class.java) { SessionJson.decode("not json") }
        // A nudge time of 1440 parses as JSON but fails a value check, so it throws
        // IllegalArgumentException instead of SerializationException.
        assertThrows(IllegalArgumentException::class.java) { BehaviourSettingsJson.decode("""{"nudgeTimes":[1440]}""") }
    }

    @Test
    fun `syncKey is shared by records of one exercise, instant and source`() {
        val record = CompletionRecord("a", 42, CompletionSource.NUDGE)
        // The key joins the exercise id, "@", the completion millis, ":" and the source's enum
        // constant name, not its lowercase wire name. The completed flag and the work seconds are
        // left out of it.
        assertEquals("a@42:NUDGE", record.syncKey)
        assertEquals(record.syncKey, record.copy(completed = false, workSecondsPerBlock = 9).syncKey)
        assertNotEquals(record.syncKey, record.copy(source = CompletionSource.DAILY_PROGRAM).syncKey)
    }
}
