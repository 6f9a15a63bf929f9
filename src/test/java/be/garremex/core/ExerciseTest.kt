/*
 * Checks the timing Exercise derives and the validation that Exercise and Category run when built.
 * The same validation fires when the library codec decodes bad data.
 */
package be.garremex.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ExerciseTest {
    @Test
    fun `estimatedSeconds counts sets times sides and the rests between blocks`() {
        val hold = Exercise("h", "H", kind = ExerciseKind.HOLD, holdSeconds = 30, sets = 2, sides = Sides.BOTH)
        assertEquals(4, hold.blockCount)
        // Two sets on both sides make four blocks, and three default 15 s rests sit between them:
        // 120 + 45 = 165 s.
        assertEquals(4 * 30 + 3 * 15, hold.estimatedSeconds)
        // 10 reps at 3 s, one block, so no rest; holdSeconds is not needed for REPS.
        assertEquals(30, Exercise("r", "R", kind = ExerciseKind.REPS, reps = 10).estimatedSeconds)
    }

    @Test
    fun `invalid exercises and categories are rejected, on decode too`() {
        fun hold(id: String = "a", seconds: Int = 1, sets: Int = 1, perRep: Int = 3, rest: Int = 15) =
            Exercise(id, "A", kind = ExerciseKind.HOLD, holdSeconds = seconds, sets = sets, secondsPerRep = perRep, restSeconds = rest)
        // Each lambda breaks one rule: a blank id, zero hold seconds, zero sets, zero seconds per
        // rep, a negative rest, holdSeconds on a REPS exercise, a blank category id, a zero daily
        // target, and a decoded HOLD without holdSeconds.
        listOf(
            { hold(id = " ") }, { hold(seconds = 0) }, { hold(sets = 0) }, { hold(perRep = 0) }, { hold(rest = -1) },
            { Exercise("r", "R", kind = ExerciseKind.REPS, holdSeconds = 30) },
            { Category(" ", "C") }, { Category("c", "C", dailyTarget = 0) },
            { ExerciseLibraryJson.decode("""{"exercises":[],"categories":[{"id":"c","name":"C","dailyTarget":0}]}""") },
            { ExerciseLibraryJson.decode("""{"exercises":[{"id":"a","name":"A","kind":"hold"}]}""") },
        ).forEach { assertThrows(IllegalArgumentException::class.java) { it() } }
    }
}
