/*
 * Checks the library, catalogue and category screens on a phone-sized display, after skipping the
 * tour. The tests seed the repository directly, act through the UI, and then check both the texts
 * on screen and what the repository holds. Deleting needs a second press inside a dialog. Waits
 * use the helpers waitForText and until, because view-model saves reach the screen and the
 * repository only after the main thread runs them.
 */
package be.garremex.phone.ui

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import be.garremex.core.CategoryCoverage
import be.garremex.core.Exercise
import be.garremex.core.ExerciseKind
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

// A phone-sized screen, so the lists show what a user sees without scrolling.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(AndroidJUnit4::class)
class LibraryScreensTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so it reads the container of the activity the rule has launched.
     */
    private val repository get() = app.container.repository

    private fun openLibrary() {
        app.skipTour()
        app.tab("Library").performClick()
    }

    @Test
    fun libraryGroupsByCategoryAndItsSwitchTakesOneOutOfRotation() {
        runBlocking {
            // COVER_DAILY is what the list shows as "every day".
            val hip = repository.createCategory("Hip", CategoryCoverage.COVER_DAILY)
            repository.save(Exercise("bridge", "Bridge", hip.id, ExerciseKind.REPS, reps = 10))
            repository.save(Exercise("plank", "Plank", kind = ExerciseKind.HOLD, holdSeconds = 30))
        }
        openLibrary()
        app.waitForText("2 of 2 in rotation")
        app.onNodeWithText("Hip").assertExists()
        app.onNodeWithText("every day").assertExists()
        app.onNodeWithText("Unfiled").assertExists()

        // Out of rotation, Bridge stays listed, and the every-day Hip is left with nothing on.
        val bridgeSwitch = isToggleable() and hasAnyAncestor(hasText("Bridge", substring = true))
        app.onNode(bridgeSwitch).performClick()
        app.waitForText("1 of 2 in rotation")
        // Bridge is Hip's only exercise, so switching it off leaves the every-day category with
        // nothing on, and the list says so.
        app.waitForText("Nothing is switched on in Hip.", substring = true)
        // The switch is stored, not only shown.
        assertFalse(runBlocking { repository.byId("bridge") }!!.enabled)
        app.onNode(bridgeSwitch).performClick()
        app.waitForText("2 of 2 in rotation")
    }

    @Test
    fun catalogueFiltersAndAddsAskingWhereToFileOnceCategoriesExist() {
        openLibrary()
        app.onNodeWithText("or browse the catalogue").performClick()
        // All 21 catalogue entries show before filtering.
        app.waitForText("21 of 21")
        app.onNodeWithText("Knees").performClick()
        app.onNodeWithText("Strengthening").performClick()
        // The Knees and Strengthening filters together leave 2 of the 21.
        app.waitForText("2 of 21")
        app.onNodeWithText("Seated hamstring stretch").assertDoesNotExist()

        // No categories: Add files it straight away.
        app.onAllNodesWithText("Add").onFirst().performClick()
        app.waitForText("1 added to your library.")
        // Tapping Added again adds nothing more.
        app.onNodeWithText("Added").performClick()
        app.waitForIdle()
        app.onNodeWithText("1 added to your library.").assertExists()

        val legs = runBlocking { repository.createCategory("Legs", CategoryCoverage.ROTATE) }
        // Taken from the activity's ViewModelProvider, so the test can wait until the screen's
        // state has picked up the new category.
        val model = ViewModelProvider(app.activity)[LibraryViewModel::class.java]
        app.until { model.state.value.categories.isNotEmpty() }
        // Adds the other filtered entry; with a category now present, the screen asks where to
        // file it.
        app.onNodeWithText("Add").performScrollTo().performClick()
        app.waitForText("File it under")
        app.onNodeWithText("Legs").performScrollTo().performClick()
        app.waitForText("2 added to your library.")

        app.onNodeWithText("Done").performClick()
        app.waitForText("2 of 2 in rotation")
        val filed = runBlocking { repository.libraryOnce() }.associate { it.name to it.categoryId }
        // The first was filed with no category and the second under Legs.
        assertEquals(mapOf("Sit to stand" to null, "Wall sit" to legs.id), filed)
    }

    @Test
    fun categoriesAreCreatedChangedAndDeletedAfterTheirDialog() {
        runBlocking { repository.save(Exercise("bridge", "Bridge", kind = ExerciseKind.REPS, reps = 10)) }
        openLibrary()
        app.onNodeWithText("Categories").performClick()
        val field = app.onNode(hasSetTextAction())

        // A name of only spaces must create no category.
        field.performTextInput("   ")
        app.onNodeWithText("Add").performClick()
        app.waitForIdle()
        assertTrue(runBlocking { repository.categoriesOnce() }.isEmpty())

        field.performTextReplacement("Hip")
        app.onNodeWithText("Add").performClick()
        app.waitForText("0 exercises")
        val hip = runBlocking { repository.categoriesOnce() }.single()
        // A new category starts as COVER_DAILY.
        assertEquals(CategoryCoverage.COVER_DAILY, hip.coverage)

        // The first "In rotation" chip is the category's own, above the new-category form.
        app.onAllNodesWithText("In rotation").onFirst().performClick()
        // Pressing the chip stores ROTATE.
        app.until { runBlocking { repository.categoriesOnce() }.single().coverage == CategoryCoverage.ROTATE }

        // Moved into Hip through the repository, so the category shows 1 exercise.
        runBlocking { repository.save(repository.byId("bridge")!!.copy(categoryId = hip.id)) }
        app.waitForText("1 exercise")
        app.onNodeWithText("Delete").performClick()
        // The dialog states that the exercise is kept and moved to Unfiled.
        app.waitForText("Its 1 exercise will be kept and moved to Unfiled.")
        app.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        app.until { runBlocking { repository.categoriesOnce() }.isEmpty() }
        // After the delete, Bridge still exists, with no category.
        assertNull(runBlocking { repository.byId("bridge") }!!.categoryId)
    }
}
