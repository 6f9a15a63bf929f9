/*
 * Builders that keep the core tests short. hold makes a HOLD exercise whose name is its id, noon
 * fixes a date to midday UTC, done turns that instant into a daily-programme record, and program
 * numbers the exercises by position.
 */
package be.garremex.core

import java.time.LocalDate
import java.time.ZoneOffset

/** Small builders shared by the core tests (all times in UTC). */
object Fx {
    val day: LocalDate = LocalDate.of(2024, 3, 10)

    fun hold(
        id: String,
        seconds: Int = 30,
        cat: String? = null,
        pin: Boolean = false,
        desk: Boolean = false,
        equipment: String? = null,
        enabled: Boolean = true,
        sets: Int = 1,
    ) = Exercise(
        id, id, cat, ExerciseKind.HOLD, holdSeconds = seconds, sets = sets, mustAppearDaily = pin,
        deskFriendly = desk, equipment = equipment, enabled = enabled,
    )

    /**
     * Midday keeps the instant on the same date in any zone within twelve hours of UTC.
     */
    fun noon(date: LocalDate): Long = date.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli()

    fun done(id: String, date: LocalDate, completed: Boolean = true) =
        CompletionRecord(id, noon(date), CompletionSource.DAILY_PROGRAM, completed)

    /**
     * Each item takes its index as its position, and transition becomes the programme's transition
     * seconds.
     */
    fun program(date: LocalDate, vararg exercises: Exercise, transition: Int = 0) =
        DailyProgram(date, exercises.mapIndexed { i, e -> ProgramItem(e, i) }, transition)
}
