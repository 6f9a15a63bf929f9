/*
 * Checks that Overview moves from its empty message to figures and a dated history once sessions
 * exist. The test seeds a filed and an unfiled exercise, replays two sessions a day apart through
 * the container's session, waits for the streak line, then matches each figure to its label by
 * vertical position.
 */
package be.garremex.phone.ui

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import be.garremex.core.CategoryCoverage
import be.garremex.core.Exercise
import be.garremex.core.ExerciseKind
import be.garremex.phone.PhoneApplication
import be.garremex.phone.data.newId
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class OverviewScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val container get() = (composeRule.activity.application as PhoneApplication).container

    /** Runs [exercises] as a phone session from [startMillis], confirming each as its time is up. */
    private fun completeSession(exercises: List<Exercise>, startMillis: Long) {
        val session = container.session
        var now = startMillis
        // The date comes from startMillis in the system zone, so the earlier session is filed
        // under yesterday.
        session.start(exercises, Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate(), now)
        for (exercise in exercises) {
            // With two 20-second holds the confirms fall at start+20000 and start+40000 ms.
            now += exercise.holdSeconds * 1000L
            session.confirm(now)
            // Each confirm is flushed before the next, so every completion is recorded before the
            // session ends.
            runBlocking { session.flushCompletions(now) }
        }
        session.end(now)
        session.clear()
    }

    /** The figure row for [label] shows [value] level with it. */
    private fun assertFigure(label: String, value: String) {
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        val middle = { node: SemanticsNode -> node.positionInRoot.y + node.size.height / 2f }
        val level = middle(composeRule.onNodeWithText(label).fetchSemanticsNode())
        // Values such as "2" can appear more than once, so the node's vertical centre must also
        // lie within 1 px of the label's.
        composeRule.onNode(hasText(value) and SemanticsMatcher("level with $label") { abs(middle(it) - level) < 1f })
            .assertExists()
    }

    @Test
    fun overviewShowsTheHistoryOnceThereIsOne() {
        composeRule.onNodeWithText("Skip").performClick()
        composeRule.onNodeWithText("Overview").performClick()
        composeRule.onNodeWithText("Nothing recorded yet.", substring = true).assertExists()

        val hip = runBlocking { container.repository.createCategory("Hip", CategoryCoverage.ROTATE) }
        val bridge = Exercise(newId("Bridge"), "Bridge", hip.id, ExerciseKind.HOLD, holdSeconds = 20)
        val plank = Exercise(newId("Plank"), "Plank", null, ExerciseKind.HOLD, holdSeconds = 20)
        runBlocking { listOf(bridge, plank).forEach { container.repository.save(it) } }
        // One minute back leaves room for the 40 seconds of holds, so the later session ends
        // before the current time.
        val now = System.currentTimeMillis() - 60_000
        completeSession(listOf(bridge), now - 86_400_000)
        completeSession(listOf(bridge, plank), now)

        // Polls for up to 5000 ms for the two-day streak, since the screen shows the records only
        // once they reach it.
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodesWithText("2 days in a row").fetchSemanticsNodes().isNotEmpty()
        }
        assertFigure("Active days", "2")
        // Bridge is filed under Hip and done in both sessions, giving 2; Plank has no category and
        // counts once as Unfiled.
        assertFigure("Hip", "2")
        assertFigure("Unfiled", "1")
        // The history lists today's records and yesterday's.
        val yesterday = Instant.ofEpochMilli(now - 86_400_000).atZone(ZoneId.systemDefault())
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText("Plank"))
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText(DateTimeFormatter.ofPattern("EEE d MMM").format(yesterday)))
    }
}
