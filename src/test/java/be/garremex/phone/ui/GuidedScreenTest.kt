/*
 * Runs a guided session from the Today screen through MainActivity. Its helper skips the tour,
 * saves holds marked to appear daily, publishes today's programme and presses Start. Timing is
 * checked against real time: tests sleep on the wall clock and then advance the Compose main clock
 * so the screen redraws its m:ss countdown. One test walks a confirm and a skip into the history
 * and back to Today. The other checks that the countdown falls and that pausing takes no time off.
 */
package be.garremex.phone.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import be.garremex.core.Exercise
import be.garremex.core.ExerciseKind
import be.garremex.phone.PhoneApplication
import be.garremex.phone.data.newId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class GuidedScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, because the activity does not exist until the rule launches it.
     */
    private val container get() = (composeRule.activity.application as PhoneApplication).container

    /**
     * mustAppearDaily is set so that each saved hold is placed in today's programme.
     */
    private fun hold(name: String, seconds: Int) =
        Exercise(newId(name), name, kind = ExerciseKind.HOLD, holdSeconds = seconds, mustAppearDaily = true)

    /** Skips the tour, puts [exercises] in the library, plans today's programme and presses Start. */
    private fun startSession(vararg exercises: Exercise) {
        composeRule.onNodeWithText("Skip").performClick()
        runBlocking {
            exercises.forEach { container.repository.save(it) }
            // Publishing plans today's programme from the saved exercises, and Start appears only
            // once it exists.
            container.programPublisher.publish()
        }
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Start").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Start").performClick()
    }

    /** Lets [millis] of wall time pass, then lets the screen read the clock. */
    private fun letPass(millis: Long) {
        // The session clock follows real time, so the sleep is what makes time pass. Advancing the
        // main clock by 500 ms then lets the screen redraw.
        Thread.sleep(millis)
        composeRule.mainClock.advanceTimeBy(500)
    }

    /** The seconds left in the phase, read from the screen's m:ss. */
    private fun secondsShown(): Int {
        val clock = Regex("(\\d+):(\\d\\d)")
        // Takes the first node whose text matches m:ss, then the first matching text in it.
        val text = composeRule.onAllNodes(SemanticsMatcher("shows m:ss") { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { clock.matches(it.text) } == true
        }).onFirst().fetchSemanticsNode().config[SemanticsProperties.Text].first { clock.matches(it.text) }.text
        val (m, s) = clock.matchEntire(text)!!.destructured
        // For example "1:05" gives 1 * 60 + 5 = 65.
        return m.toInt() * 60 + s.toInt()
    }

    @Test
    fun aConfirmAndASkipReachTheHistoryAndTodayContinues() {
        // Three one-second holds, so a phase ends quickly.
        startSession(hold("Wall sit", 1), hold("Calf raise", 1), hold("Plank", 1))
        composeRule.onNodeWithText("Exercise 1 of 3").assertExists()
        // The session's first two exercises, in the order the screen shows them.
        val (first, second) = container.session.exercises

        // The one-second hold runs out and the clock waits at the gate for a confirmation.
        letPass(1_200)
        composeRule.onNodeWithText("Time is up. Did you do it?").assertExists()
        composeRule.onNodeWithText("Yes, done").performClick()
        composeRule.onNodeWithText("Exercise 2 of 3").assertExists()
        composeRule.onNodeWithText("Skip").performClick()
        composeRule.onNodeWithText("Exercise 3 of 3").assertExists()

        // Waits until exactly two records exist: the confirmed first hold and the skipped second.
        composeRule.waitUntil(5_000) { runBlocking { container.repository.ownHistory() }.size == 2 }
        val history = runBlocking { container.repository.ownHistory() }.associateBy { it.exerciseId }
        assertEquals(true, history.getValue(first.id).completed)
        // The recorded work time equals the hold's one second.
        assertEquals(1, history.getValue(first.id).workSecondsPerBlock)
        // A skip is recorded, but as not completed.
        assertEquals(false, history.getValue(second.id).completed)

        composeRule.onNodeWithText("End").performClick()
        composeRule.onNodeWithText("Session ended").assertExists()
        composeRule.onNodeWithText("Back to Today").performClick()
        // Today offers Continue for the session ended part way.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Continue").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("1s hold · done").assertExists()
        composeRule.onNodeWithText("1s hold · skipped").assertExists()
    }

    @Test
    fun theClockCountsDownAndAPauseLosesNoTime() {
        startSession(hold("Wall sit", 30))
        val started = secondsShown()
        letPass(2_100)
        val counted = secondsShown()
        // After 2.1 s the display must be at least two seconds lower; the message shows both
        // readings on failure.
        assertTrue("$started then $counted", counted <= started - 2)

        composeRule.onNodeWithText("Pause").performClick()
        val paused = secondsShown()
        letPass(2_100)
        // Another 2.1 s while paused leaves the display unchanged.
        assertEquals(paused, secondsShown())

        composeRule.onNodeWithText("Resume").performClick()
        // The two paused seconds are not taken off.
        assertTrue("paused at $paused, resumed at ${secondsShown()}", secondsShown() >= paused - 1)
        letPass(1_100)
        // Time runs again once resumed.
        assertTrue(secondsShown() < paused)
    }
}
