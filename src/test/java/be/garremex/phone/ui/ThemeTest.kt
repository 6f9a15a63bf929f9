/*
 * Switches the theme through the app container and checks that the window really paints each
 * palette's background, by drawing the decor view into a bitmap and reading one pixel after each
 * switch.
 */
package be.garremex.phone.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import be.garremex.phone.PhoneApplication
import be.garremex.phone.data.ThemeMode
import be.garremex.phone.ui.theme.ClinicPalette
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemeTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun chosenThemeDrawsTheAppWithItsPalette() {
        val container = (composeRule.activity.application as PhoneApplication).container

        composeRule.runOnUiThread { container.chooseTheme(ThemeMode.DARK) }
        assertEquals(ClinicPalette.clinicDark.background.toArgb(), backgroundPixel())

        composeRule.runOnUiThread { container.chooseTheme(ThemeMode.LIGHT) }
        assertEquals(ClinicPalette.clinic.background.toArgb(), backgroundPixel())
    }

    /** A pixel inside the page margin, halfway down the window, as the window draws it. */
    private fun backgroundPixel(): Int {
        // Waits for recomposition under the new theme before drawing.
        composeRule.waitForIdle()
        val root = composeRule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        composeRule.runOnUiThread { root.draw(Canvas(bitmap)) }
        // x = 4 at half the height lands in the margin, away from content drawn over the
        // background.
        return bitmap.getPixel(4, root.height / 2)
    }
}
