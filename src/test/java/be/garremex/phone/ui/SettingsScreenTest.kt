/*
 * Drives the Settings screen and checks that its changes reach the stored behaviour settings and
 * survive a restart, and that asking to replay the intro leaves the tour pending for the next
 * start. Each tap is followed by a wait on the container's settings, because saving happens in the
 * background.
 */
package be.garremex.phone.ui

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import be.garremex.core.BehaviourSettings
import be.garremex.core.NudgeMode
import be.garremex.phone.data.PhonePrefs
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun openSettings() {
        app.tab("Overview").performClick()
        app.onNodeWithText("Settings").performClick()
        app.waitForText("Appearance")
    }

    /**
     * Scrolls first, since a control may be off screen.
     */
    private fun SemanticsNodeInteraction.tap() = performScrollTo().performClick()

    private fun text(text: String) = app.onNodeWithText(text)

    /** Saving runs in the background: wait for each change before the next tap reads it. */
    private fun until(check: (BehaviourSettings) -> Boolean) = app.until { check(app.container.behaviour) }

    @Test
    fun nudgeAndProgrammeChangesAreSavedAndShownAfterARestart() {
        app.skipTour()
        openSettings()
        // Turning nudges off and then on checks that both directions are saved.
        text("Off").tap()
        until { !it.nudgesEnabled }
        text("On").tap()
        until { it.nudgesEnabled }
        app.step("Still for", "+").tap()
        until { it.idleThresholdMinutes == 75 }
        app.step("At most every", "\u2212").tap()
        until { it.nudgeCooldownMinutes == 75 }

        text("At set times").tap()
        until { it.nudgeMode == NudgeMode.SCHEDULED }
        text("Add a time").tap()
        app.step("Hour", "+").tap()
        app.step("Minute", "\u2212").tap()
        text("Add 11:55").tap()
        until { it.nudgeTimes == listOf(715) }
        // Tapping a listed time removes it, leaving the list empty.
        text("11:55").tap()
        until { it.nudgeTimes.isEmpty() }
        text("Add a time").tap()
        // There is no stepping here: the test expects the picker to offer 11:55 again.
        text("Add 11:55").tap()
        until { it.nudgeTimes == listOf(715) }

        app.step("About", "\u2212").tap()
        until { it.programMinutes == 5 }
        // One step down leaves the minus button disabled, so 5 is the lowest programme length it
        // allows.
        app.step("About", "\u2212").assertIsNotEnabled()

        // Fields not named keep the constructor's defaults, so any other changed setting fails the
        // equality.
        val expected = BehaviourSettings(
            nudgeMode = NudgeMode.SCHEDULED, nudgeTimes = listOf(715),
            idleThresholdMinutes = 75, nudgeCooldownMinutes = 75, programMinutes = 5,
        )
        // A fresh PhonePrefs reads the stored values rather than what the screen holds.
        assertEquals(expected, PhonePrefs(app.activity).behaviour)
        app.restart().use {
            openSettings()
            app.onNodeWithText("11:55").assertExists()
            app.onNodeWithText("5 min").assertExists()
        }
    }

    @Test
    fun showItAgainNextTimeOpensTheTourOnTheNextStartAndReadItNowPopsBack() {
        app.skipTour()
        openSettings()
        text("Show it again next time").tap()
        app.waitForText("The intro will play the next time you open GoFys.")
        // Reading it now pops back to Settings and leaves the replay pending.
        text("Read it now").tap()
        app.onNodeWithText("Skip").performClick()
        app.waitForText("Appearance")
        // Skip showing after the restart proves that reading the intro now did not clear the
        // pending replay.
        app.restart().use { app.waitForText("Skip") }
    }
}
