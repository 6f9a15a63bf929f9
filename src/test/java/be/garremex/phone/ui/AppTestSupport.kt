package be.garremex.phone.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.rules.ActivityScenarioRule
import be.garremex.phone.PhoneApplication

/** The app as a user starts it: MainActivity under PhoneApplication. */
typealias App = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

val App.container get() = (activity.application as PhoneApplication).container

fun App.waitForText(text: String, substring: Boolean = false) =
    waitUntil(5_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun App.skipTour() {
    onNodeWithText("Skip").performClick()
    waitForText("Nothing planned yet.")
}

fun App.tab(label: String) =
    onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))

/** The + or − on the row of the stepper labelled [label]. */
fun App.step(label: String, sign: String): SemanticsNodeInteraction {
    val row = onNodeWithText(label).performScrollTo().fetchSemanticsNode().boundsInRoot
    return onNode(hasText(sign) and SemanticsMatcher("beside $label") { it.boundsInRoot.center.y in row.top..row.bottom })
}

/** Waits for work the app hands to the main thread (view-model saves), then for [check]. */
fun App.until(check: () -> Boolean) = waitUntil(5_000) { waitForIdle(); check() }

/** Closes the activity and starts it again, as a user reopening the app; the process stays. */
fun App.restart(): ActivityScenario<MainActivity> {
    activityRule.scenario.close()
    return ActivityScenario.launch(MainActivity::class.java)
}
