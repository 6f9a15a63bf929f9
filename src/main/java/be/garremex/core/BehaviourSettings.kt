/*
 * Holds serializable nudge and reminder preferences, checked at construction, with helpers that
 * sort, format and step through the nudge times.
 */
package be.garremex.core

import kotlinx.serialization.Serializable

@Serializable
data class BehaviourSettings(
    val version: Int = 1,
    val nudgesEnabled: Boolean = true,
    val nudgeMode: NudgeMode = NudgeMode.AUTO,
    /** Minutes-past-midnight values when nudges fire (e.g. 360 = 06:00). */
    val nudgeTimes: List<Int> = emptyList(),
    val idleThresholdMinutes: Int = 60,
    val nudgeCooldownMinutes: Int = 90,
    val wakingStartHour: Int = 8,
    val wakingEndHour: Int = 21,
    val remindersEnabled: Boolean = true,
    val reminderCount: Int = 3,
    val programMinutes: Int = 10,
) {
    /**
     * A failed rule throws IllegalArgumentException, so decoding bad data fails too; each nudge
     * time must lie in 0..1439.
     */
    init {
        require(idleThresholdMinutes >= 1) { "idleThresholdMinutes must be >= 1" }
        require(programMinutes >= 1) { "programMinutes must be >= 1" }
        require(nudgeTimes.all { it in 0 until 24 * 60 }) { "nudge times must be minutes past midnight" }
    }

    /**
     * For example, 545 becomes "09:05".
     */
    val formattedTimes: List<String>
        get() = nudgeTimes.sorted().map { m -> "%02d:%02d".format(m / 60, m % 60) }

    /**
     * The match is strictly later: with times [360, 720] and an input of 720, this returns null.
     */
    fun nextTimeAfter(afterMinutesPastMidnight: Int): Int? =
        nudgeTimes.sorted().firstOrNull { it > afterMinutesPastMidnight }

    fun firstTime(): Int? = nudgeTimes.minOrNull()
}
