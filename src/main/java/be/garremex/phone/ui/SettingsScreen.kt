/*
 * Builds the phone's settings page as one scrolling column of sections divided by hairlines. Theme
 * mode and behaviour settings come in as parameters, and each change goes back out through its
 * callback, so the caller owns that state and must pass the new value back in. The tour flag is
 * the one exception: the screen writes it straight to PhonePrefs and keeps a local copy so the
 * page updates at once. The private wrapper at the end supplies the titled back header and the
 * vertical scroll.
 */
package be.garremex.phone.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import be.garremex.core.BehaviourSettings
import be.garremex.phone.data.PhonePrefs
import be.garremex.phone.data.ThemeMode
import be.garremex.phone.ui.theme.ClinicButton
import be.garremex.phone.ui.theme.ClinicChip
import be.garremex.phone.ui.theme.ClinicPage
import be.garremex.phone.ui.theme.ClinicTextAction
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.FieldLabel
import be.garremex.phone.ui.theme.Hairline
import be.garremex.phone.ui.theme.PageTitleWithBack
import be.garremex.phone.ui.theme.clinic
import be.garremex.phone.ui.theme.pageInset

/**
 * The small settings screen: theme, the intro tour, nudges, a note on where
 * programme settings live, and the app version.
 */
@Composable
fun SettingsScreen(
    prefs: PhonePrefs,
    themeMode: ThemeMode,
    onThemeModeChange: (ThemeMode) -> Unit,
    behaviour: BehaviourSettings,
    onBehaviourChange: (BehaviourSettings) -> Unit,
    onShowTour: () -> Unit,
    onBack: () -> Unit,
) {
    // The theme's colour set; every text colour below is read from it.
    val c = clinic
    val context = LocalContext.current

    // Seeded from prefs, flipped locally on tap: replaying the tour has to read
    // in this session, and a value captured at launch would keep saying
    // "seen it" until the app restarts.
    var seenTour by remember { mutableStateOf(prefs.hasSeenTour) }

    // Version name and code of the installed package, or "unknown" if the lookup fails.
    val versionName = remember {
        // remember has no keys, so the lookup runs once while this screen stays in composition.
        // Catching Throwable means any failure, not just a missing package, shows "unknown"
        // instead of crashing the screen.
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            "${info.versionName} (${info.versionCode})"
        } catch (_: Throwable) {
            "unknown"
        }
    }

    // Everything inside this lambda becomes the content of the scrolling, inset column built by
    // ClinicPageWithBack.
    ClinicPageWithBack(title = "Settings", onBack = onBack) {
        // ── Appearance ──────────────────────────────────────────────────────
        Column(Modifier.fillMaxWidth().padding(vertical = 18.dp)) {
            FieldLabel("Appearance")
            Spacer(Modifier.height(10.dp))
            Column {
                // One chip per ThemeMode entry, in declaration order. A chip is selected only when
                // it equals the themeMode passed in, so the highlight moves only after the caller
                // feeds the new mode back.
                for (mode in ThemeMode.entries) {
                    ClinicChip(
                        label = mode.label,
                        selected = mode == themeMode,
                        onClick = { onThemeModeChange(mode) },
                    )
                    // The spacer follows every chip, the last one included, so the gap above the
                    // note below is 8 dp plus 2 dp.
                    Spacer(Modifier.height(8.dp))
                }
            }
            Spacer(Modifier.height(2.dp))
            Text("GoFys follows your phone unless you tell it otherwise.", color = c.faint, style = ClinicType.aside)
        }

        Hairline()

        // ── The tour ────────────────────────────────────────────────────────
        // Lets the user read the intro now, or have it play again on the next start.
        Column(Modifier.fillMaxWidth().padding(vertical = 18.dp)) {
            FieldLabel("The intro")
            Spacer(Modifier.height(8.dp))
            Text(
                if (seenTour) "You have already seen the four pages explaining how GoFys works."
                else "The intro will play the next time you open GoFys.",
                color = c.muted,
                style = ClinicType.body,
            )
            Spacer(Modifier.height(16.dp))
            // Branches on the local copy, not on prefs, so the button and its text switch in the
            // same frame as the tap.
            if (seenTour) {
                // The tap writes prefs first so the reset outlives the session, then clears the
                // local flag. The recomposition hides this button and changes the text above to
                // the "will play next time" wording.
                ClinicButton(
                    label = "Show it again next time",
                    onClick = {
                        prefs.hasSeenTour = false
                        seenTour = false
                    },
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    "It plays on a fresh start, not right now — closing and reopening the app is enough.",
                    color = c.faint,
                    style = ClinicType.aside,
                )
            } else {
                Text("Close and reopen the app to see it, or read it now.", color = c.faint, style = ClinicType.aside)
            }
            Spacer(Modifier.height(6.dp))
            // Shown in both branches. Reading the tour through onShowTour does not touch seenTour
            // here, so a pending replay on the next start stays pending.
            ClinicTextAction(label = "Read it now", onClick = onShowTour)
        }

        Hairline()

        // ── Nudges ──────────────────────────────────────────────────────────
        Column(Modifier.fillMaxWidth().padding(vertical = 18.dp)) {
            // Passes the caller's settings and callback through unchanged; the section itself
            // decides how edits become a new BehaviourSettings.
            NudgeSettingsSection(settings = behaviour, onChange = onBehaviourChange)
        }

        Hairline()

        // ── Programme ───────────────────────────────────────────────────────
        // States where each programme setting lives.
        Column(Modifier.fillMaxWidth().padding(vertical = 18.dp)) {
            FieldLabel("Where things are")
            Spacer(Modifier.height(8.dp))
            Text(
                "Exercise timings live on each exercise, and whether a group has to appear every day " +
                    "lives on the group. Everything else — nudges, programme length — is set here and sent to the watch.",
                color = c.muted,
                style = ClinicType.body,
            )
        }

        Hairline()

        // ── About ───────────────────────────────────────────────────────────
        Column(Modifier.fillMaxWidth().padding(top = 18.dp, bottom = 32.dp)) {
            FieldLabel("Version")
            Spacer(Modifier.height(6.dp))
            // Either the "name (code)" string or "unknown" from the lookup above.
            Text(versionName, color = c.ink, style = ClinicType.name)
            Spacer(Modifier.height(4.dp))
            Text("The watch has its own copy and may be a version behind.", color = c.faint, style = ClinicType.aside)
        }

    }
}

/**
 * The header stays outside the scrolling column, so the title and back action stay in place while
 * the sections scroll. The scroll state is remembered, so the position survives recomposition.
 */
@Composable
private fun ClinicPageWithBack(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    ClinicPage(
        header = { PageTitleWithBack(title = title, onBack = onBack) },
        content = {
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = pageInset),
            ) { content() }
        },
    )
}
