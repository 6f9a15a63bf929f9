package be.garremex.phone.ui

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import be.garremex.core.CategoryCoverage
import be.garremex.phone.PhoneApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ExerciseEditScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** The n-th stepper's "+": for a hold, 0 is Hold, 1 is Sets, 2 is Rest. */
    private fun plus(n: Int) = composeRule.onAllNodesWithText("+")[n]

    private fun showsText(text: String): Boolean =
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun top(text: String) = composeRule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    @Test
    fun addedAndEditedExercisesShowInTheLibrary() {
        composeRule.onNodeWithText("Skip").performClick()
        val container = (composeRule.activity.application as PhoneApplication).container
        runBlocking { container.repository.createCategory("Hip", CategoryCoverage.ROTATE) }
        composeRule.onNodeWithText("Library").performClick()

        // A 35-second hold, then a reps exercise left at 10 reps.
        composeRule.onNodeWithText("Add an exercise").performClick()
        composeRule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Wall sit")
        plus(0).performClick()
        composeRule.onNodeWithText("Save").performClick()
        composeRule.onNodeWithText("Add an exercise").performClick()
        composeRule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Squat")
        composeRule.onNodeWithText("Reps").performClick()
        composeRule.onNodeWithText("Save").performClick()

        // A blank name saves nothing and says so.
        composeRule.onNodeWithText("Add an exercise").performClick()
        composeRule.onNodeWithText("Save").performClick()
        composeRule.onNodeWithText("Give it a name first. Nothing was saved.").assertExists()
        composeRule.onNodeWithText("Back").performClick()

        composeRule.waitUntil(5_000) { showsText("2 of 2 in rotation") }
        composeRule.onNodeWithText("35s hold").assertExists()
        composeRule.onNodeWithText("0:35").assertExists()
        composeRule.onNodeWithText("10 reps").assertExists()
        composeRule.onNodeWithText("0:30").assertExists()

        // A second set, and filed under Hip.
        composeRule.onNodeWithText("Wall sit").performClick()
        composeRule.waitUntil(5_000) { showsText("Takes about 0:35, estimate.") }
        plus(1).performScrollTo().performClick()
        composeRule.onNodeWithText("Hip").performScrollTo().performClick()
        composeRule.onNodeWithText("Save").performClick()

        // The list keeps Unfiled in view, so it is scrolled back to its top first.
        composeRule.waitUntil(5_000) {
            composeRule.onNode(hasScrollAction()).performScrollToIndex(0)
            showsText("35s hold × 2")
        }
        composeRule.onNodeWithText("1:25").assertExists()
        assertTrue(top("Hip") < top("Wall sit"))
        assertTrue(top("Wall sit") < top("Unfiled"))
    }
}
