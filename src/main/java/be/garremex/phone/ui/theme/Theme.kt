package be.garremex.phone.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import be.garremex.phone.R

/** The active palette, provided by [GarremexTheme]; default is the day clinic palette. */
public val LocalClinic: ProvidableCompositionLocal<ClinicPalette> =
    staticCompositionLocalOf { ClinicPalette.clinic }

/**
 * Each entry pins the variable file's weight axis to its FontWeight. Italic exists only at Light
 * and Normal, so other italic requests resolve to the nearest listed face.
 */
internal val NewsreaderFamily: FontFamily = FontFamily(
    Font(R.font.newsreader_variable, FontWeight.Light, variationSettings = FontVariation.Settings(FontVariation.weight(300))),
    Font(R.font.newsreader_variable, FontWeight.Normal, variationSettings = FontVariation.Settings(FontVariation.weight(400))),
    Font(R.font.newsreader_variable, FontWeight.SemiBold, variationSettings = FontVariation.Settings(FontVariation.weight(600))),
    Font(
        R.font.newsreader_italic_variable, FontWeight.Light, FontStyle.Italic,
        variationSettings = FontVariation.Settings(FontVariation.weight(300)),
    ),
    Font(
        R.font.newsreader_italic_variable, FontWeight.Normal, FontStyle.Italic,
        variationSettings = FontVariation.Settings(FontVariation.weight(400)),
    ),
)

/**
 * With no italic entry, italic Karla falls back to an upright face.
 */
internal val KarlaFamily: FontFamily = FontFamily(
    Font(R.font.karla_variable, FontWeight.Normal, variationSettings = FontVariation.Settings(FontVariation.weight(400))),
    Font(R.font.karla_variable, FontWeight.Medium, variationSettings = FontVariation.Settings(FontVariation.weight(500))),
    Font(R.font.karla_variable, FontWeight.Bold, variationSettings = FontVariation.Settings(FontVariation.weight(700))),
)

/**
 * App theme. Default follows the system day/night setting, picking the matching surface of the
 * clinic palette (day ↔ night). The palette rides [LocalClinic]; the Material scheme's user-visible
 * roles are overridden from it so stock components pick up the clinical surfaces too.
 */
@Composable
public fun GarremexTheme(
    dark: Boolean = isSystemInDarkTheme(),
    palette: ClinicPalette = if (dark) ClinicPalette.clinicDark else ClinicPalette.clinic,
    content: @Composable () -> Unit,
) {
    // The base follows dark, not the palette, so a palette passed against the day/night setting
    // leaves the remaining roles on the other mode.
    val base = if (dark) {
        darkColorScheme()
    } else {
        lightColorScheme()
    }
    // Only these roles come from the palette; the others (tertiary, containers, inverse) keep the
    // base scheme's values. error reuses accent, so error states look the same as primary.
    val scheme = base.copy(
        primary = palette.accent,
        onPrimary = palette.onAccent,
        secondary = palette.heading,
        onSecondary = palette.onAccent,
        background = palette.background,
        onBackground = palette.ink,
        surface = palette.background,
        onSurface = palette.ink,
        surfaceVariant = palette.background,
        onSurfaceVariant = palette.muted,
        error = palette.accent,
        outline = palette.rule,
        outlineVariant = palette.hairline,
    )
    // LocalClinic is a static local, so providing a different palette recomposes everything under
    // this provider, not only the composables that read it.
    CompositionLocalProvider(LocalClinic provides palette) {
        // Typography slots not listed keep Material defaults, so components styled from other
        // slots do not get the clinic fonts.
        MaterialTheme(
            colorScheme = scheme,
            // Stock Material3 composables pull their base style from these slots.
            typography = Typography(
                bodyLarge = ClinicType.body,
                bodyMedium = ClinicType.meta,
                titleLarge = ClinicType.title,
                labelSmall = ClinicType.label,
            ),
            content = content,
        )
    }
}

/** Horizontal inset for every screen's content — the garremex page margin (28dp). */
public val pageInset: Dp = 28.dp

/** Minimum touch-target edge — Material's 48dp accessibility floor. */
public val TouchTarget: Dp = 48.dp

/** House-style centered empty state, in the aside voice. */
public val EmptyStateStyle: TextStyle = ClinicType.aside.copy(textAlign = TextAlign.Center)

/** The active palette, read from [LocalClinic]. */
public val clinic: ClinicPalette
    @Composable
    @ReadOnlyComposable
    get() = LocalClinic.current
