/*
 * Covers DurationModel, which turns the per-block work seconds in completion history into a time
 * estimate for an exercise. Once enough usable samples exist, the estimate is measured: the median
 * sample, scaled by the blocks and rests. Otherwise it falls back to the declared time. Either way
 * the estimate carries the sample count and the declared seconds, and driftSeconds is measured
 * minus declared.
 */
package be.garremex.core

import be.garremex.core.DurationSource.DECLARED
import be.garremex.core.DurationSource.MEASURED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DurationModelTest {
    /** Three 30s blocks with two 15s rests: 120s declared. */
    private val a = Fx.hold("a", 30, sets = 3)

    private fun rec(id: String, work: Int?, at: Long, completed: Boolean = true) =
        CompletionRecord(id, at, CompletionSource.DAILY_PROGRAM, completed, work)

    @Test
    fun `estimateAll uses the measured median once enough samples exist, else the declared time`() {
        val history = listOf(rec("a", 20, 1), rec("a", 25, 2), rec("a", 18, 3), rec("b", 99, 4))
        val estimates = DurationModel.estimateAll(listOf(a, Fx.hold("b", 40)), history)
        // Median 20 over three blocks plus two rests.
        assertEquals(DurationEstimate(90, MEASURED, 3, 120), estimates["a"])
        // 90 measured minus 120 declared gives −30.
        assertEquals(-30, estimates.getValue("a").driftSeconds)
        assertEquals(DurationEstimate(40, DECLARED, 1, 40), estimates["b"])
    }

    @Test
    fun `only completed positive samples of the exercise count toward trust`() {
        val history = listOf(
            rec("a", 20, 1), rec("a", 20, 2), rec("a", 20, 3, completed = false),
            rec("a", null, 4), rec("a", 0, 5), rec("b", 20, 6),
        )
        // Only the first two records are completed, positive samples of "a". Two is short of the
        // three that the first test shows are enough, so the declared 120 s stands.
        assertEquals(DurationEstimate(120, DECLARED, 2, 120), DurationModel.estimate(a, history))
    }

    @Test
    fun `the median reads only the newest window and rounds an even middle half up`() {
        val history = listOf(rec("a", 100, 50), rec("a", 10, 300), rec("a", 100, 100), rec("a", 13, 200))
        val estimate = DurationModel.estimate(Fx.hold("a", 30), history, DurationConfig(minSamplesToTrust = 3, sampleWindow = 2))
        // All four samples meet the trust minimum of three, but the median reads only the two
        // newest by timestamp: 10 (at 300) and 13 (at 200). Their mean, 11.5, rounds up to 12. The
        // two 100 s samples fall outside the window.
        assertEquals(12, estimate.seconds)
        assertEquals(2, estimate.sampleCount)
    }

    @Test
    fun `measurementFor truncates per block, floors at one and rejects non-positive input`() {
        // 7 s over 3 blocks truncates to 2. 2 s over 5 blocks truncates to 0 and is floored to 1.
        // Zero seconds or zero blocks give null.
        assertEquals(2, DurationModel.measurementFor(7, 3))
        assertEquals(1, DurationModel.measurementFor(2, 5))
        assertNull(DurationModel.measurementFor(0, 3))
        assertNull(DurationModel.measurementFor(10, 0))
    }
}
