/*
 * Drives MainActivity through the Compose test rule to add, edit and delete exercises in the
 * library. The first test adds a hold and a reps exercise, checks that a blank name saves nothing,
 * then edits the hold into two sets filed under a category. It checks the list texts, durations
 * and the order of headers on screen. The second test deletes an exercise through its confirmation
 * dialog. It checks that the exercise is gone from the list and the repository, and that the
 * library published to the Wearable data layer no longer names it.
 */
package be.garremex.phone.ui

import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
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
import be.garremex.core.ExerciseLibraryJson
import be.garremex.phone.PhoneApplication
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ExerciseEditScreenTest {
    /**
     * A fresh MainActivity for each test, with the tour shown first, which each test skips.
     */
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** The n-th stepper's "+": for a hold, 0 is Hold, 1 is Sets, 2 is Rest. */
    private fun plus(n: Int) = composeRule.onAllNodesWithText("+")[n]

    private fun showsText(text: String): Boolean =
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * The node's top edge in root coordinates, used to compare which of two texts sits higher.
     */
    private fun top(text: String) = composeRule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    @Test
    fun addedAndEditedExercisesShowInTheLibrary() {
        composeRule.onNodeWithText("Skip").performClick()
        val container = (composeRule.activity.application as PhoneApplication).container
        // Created before the editor opens, so "Hip" is offered as a place to file the exercise.
        runBlocking { container.repository.createCategory("Hip", CategoryCoverage.ROTATE) }
        composeRule.onNodeWithText("Library").performClick()

        // A 35-second hold, then a reps exercise left at 10 reps.
        composeRule.onNodeWithText("Add an exercise").performClick()
        // The first text field in the editor is taken to be the name.
        composeRule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Wall sit")
        // One press on Hold's + gives the 35-second hold the list shows later.
        plus(0).performClick()
        composeRule.onNodeWithText("Save").performClick()
        composeRule.onNodeWithText("Add an exercise").performClick()
        composeRule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Squat")
        // Switches the kind to Reps and leaves the count alone; the list later shows it as 10
        // reps.
        composeRule.onNodeWithText("Reps").performClick()
        composeRule.onNodeWithText("Save").performClick()

        // A blank name saves nothing and says so.
        composeRule.onNodeWithText("Add an exercise").performClick()
        composeRule.onNodeWithText("Save").performClick()
        composeRule.onNodeWithText("Give it a name first. Nothing was saved.").assertExists()
        composeRule.onNodeWithText("Back").performClick()

        // "2 of 2" rather than 3 confirms the blank-name attempt saved nothing.
        composeRule.waitUntil(5_000) { showsText("2 of 2 in rotation") }
        composeRule.onNodeWithText("35s hold").assertExists()
        // 0:35 is the hold's duration and 0:30 the reps exercise's, checked in the list.
        composeRule.onNodeWithText("0:35").assertExists()
        composeRule.onNodeWithText("10 reps").assertExists()
        composeRule.onNodeWithText("0:30").assertExists()

        // A second set, and filed under Hip.
        composeRule.onNodeWithText("Wall sit").performClick()
        // Waits for the existing exercise to load into the editor before its steppers are pressed.
        composeRule.waitUntil(5_000) { showsText("Takes about 0:35, estimate.") }
        // Scrolled first, since the Sets stepper can sit below the visible part of the editor.
        plus(1).performScrollTo().performClick()
        composeRule.onNodeWithText("Hip").performScrollTo().performClick()
        composeRule.onNodeWithText("Save").performClick()

        // The list keeps Unfiled in view, so it is scrolled back to its top first.
        composeRule.waitUntil(5_000) {
            // The scroll is repeated on every retry, because the list can move again while it
            // refreshes after the save.
            composeRule.onNode(hasScrollAction()).performScrollToIndex(0)
            showsText("35s hold × 2")
        }
        // The new time for two 35-second sets.
        composeRule.onNodeWithText("1:25").assertExists()
        // The Hip header sits above Wall sit and Unfiled below it, so the exercise is now listed
        // under Hip.
        assertTrue(top("Hip") < top("Wall sit"))
        assertTrue(top("Wall sit") < top("Unfiled"))
    }

    @Test
    fun anExistingExerciseIsDeletedAfterItsDialog() {
        composeRule.skipTour()
        composeRule.tab("Library").performClick()
        for (name in listOf("Wall sit", "Squat")) {
            composeRule.onNodeWithText("Add an exercise").performClick()
            // A new exercise has no Delete button; only an existing one does.
            composeRule.onNodeWithText("Delete").assertDoesNotExist()
            composeRule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(name)
            composeRule.onNodeWithText("Save").performClick()
        }
        composeRule.waitForText("2 of 2 in rotation")
        val repository = composeRule.container.repository
        // Read before deleting, so the id can be looked up again afterwards.
        val squat = runBlocking { repository.libraryOnce() }.single { it.name == "Squat" }

        composeRule.onNodeWithText("Squat").performClick()
        composeRule.waitForText("Delete")
        composeRule.onNodeWithText("Delete").performClick()
        // The second Delete, inside the dialog, is the one that confirms.
        composeRule.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        composeRule.waitForText("1 of 1 in rotation")
        composeRule.onNodeWithText("Squat").assertDoesNotExist()

        assertEquals(listOf("Wall sit"), runBlocking { repository.libraryOnce() }.map { it.name })
        assertNull(runBlocking { repository.byId(squat.id) })
        val client = Wearable.getDataClient(composeRule.activity)
        // Publishing to the data layer follows the delete, so the check is retried until the
        // library item names only Wall sit.
        composeRule.until {
            val item = client.getDataItems(Uri.parse("wear:/garremex/library")).result.single()
            val payload = DataMapItem.fromDataItem(item).dataMap.getString("payload")!!
            ExerciseLibraryJson.decode(payload).exercises.map { it.name } == listOf("Wall sit")
        }
    }
}
