/*
 * Walks the first-run tour and the tab bar. One test pages through the tour to its last page,
 * finishes it, and checks that the seen flag is stored and that a restart goes straight to Today;
 * the other skips the tour and visits each tab by its empty-state text.
 */
package be.garremex.phone.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import be.garremex.phone.data.PhonePrefs
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TourAndTabsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun finishingTheTourOpensTodayAndTheNextStartSkipsIt() {
        app.onNodeWithText("Next").performClick()
        app.onNodeWithText("Start with your own exercises").assertIsDisplayed()
        app.onNodeWithText("Next").performClick()
        // Three Next taps reach the last page, whose button reads Add your first exercise.
        app.onNodeWithText("Next").performClick()
        // The last page hides Skip and its button finishes.
        app.onNodeWithText("Skip").assertDoesNotExist()
        app.onNodeWithText("Add your first exercise").performClick()
        app.waitForText("Nothing planned yet.")
        assertTrue(PhonePrefs(app.activity).hasSeenTour)

        app.restart().use {
            app.waitForText("Nothing planned yet.")
            // The stored flag makes the restarted app skip the tour.
            app.onNodeWithText("Skip").assertDoesNotExist()
        }
    }

    @Test
    fun skipLandsOnTodayAndTheTabBarReachesLibraryAndOverview() {
        app.skipTour()
        app.tab("Library").performClick()
        app.waitForText("Nothing in rotation yet.")
        app.tab("Overview").performClick()
        app.waitForText("No streak going")
        // Returning to Today checks that the bar also leads back.
        app.tab("Today").performClick()
        app.waitForText("Nothing planned yet.")
    }
}
