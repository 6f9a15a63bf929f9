/*
 * Pins BehaviourSettings' nudge times, which are counted in minutes past midnight, and its
 * constructor's range checks.
 */
package be.garremex.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class BehaviourSettingsTest {
    @Test
    fun `formattedTimes sorts and pads minutes past midnight`() {
        // Input order is ignored: 365 becomes "06:05" and 1439 becomes "23:59", listed ascending.
        assertEquals(listOf("00:00", "06:05", "23:59"), BehaviourSettings(nudgeTimes = listOf(1439, 365, 0)).formattedTimes)
    }

    @Test
    fun `nextTimeAfter is strictly later and firstTime is the earliest`() {
        val settings = BehaviourSettings(nudgeTimes = listOf(720, 360))
        // Strictly later: 360 yields 720, and past the last time the result is null with no wrap
        // to the next day.
        assertEquals(360, settings.nextTimeAfter(0))
        assertEquals(720, settings.nextTimeAfter(360))
        assertNull(settings.nextTimeAfter(720))
        assertEquals(360, settings.firstTime())
        assertNull(BehaviourSettings().firstTime())
    }

    @Test
    fun `out-of-range settings are rejected`() {
        // Zero minutes, 1440 and −1 must each throw.
        listOf(
            { BehaviourSettings(idleThresholdMinutes = 0) },
            { BehaviourSettings(programMinutes = 0) },
            { BehaviourSettings(nudgeTimes = listOf(24 * 60)) },
            { BehaviourSettings(nudgeTimes = listOf(-1)) },
        ).forEach { assertThrows(IllegalArgumentException::class.java) { it() } }
    }
}
