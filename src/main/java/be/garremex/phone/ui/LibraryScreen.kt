/*
 * Renders the exercise library from a LibraryUiState and hands every user action back through
 * callbacks; nothing on this screen changes state itself. LibraryScreen lays out a header with the
 * enabled count, a bottom bar with two ways to add, and a lazy list with an optional warning, one
 * section per group and an empty-state message. ExerciseRow draws each exercise with its name,
 * summary, optional duration column and switch. The extension properties at the end turn a
 * DurationEstimate into clock text and an Exercise into the one-line summary the rows show.
 * Everything shown is recomposed from the values passed in.
 */
package be.garremex.phone.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import be.garremex.core.CategoryCoverage
import be.garremex.core.DurationEstimate
import be.garremex.core.Exercise
import be.garremex.core.ExerciseKind
import be.garremex.core.Sides
import be.garremex.phone.R
import be.garremex.phone.ui.theme.ClinicNote
import be.garremex.phone.ui.theme.ClinicPage
import be.garremex.phone.ui.theme.ClinicRow
import be.garremex.phone.ui.theme.ClinicSwitch
import be.garremex.phone.ui.theme.ClinicTextAction
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.PageTitle
import be.garremex.phone.ui.theme.SectionHeading
import be.garremex.phone.ui.theme.clinic
import be.garremex.phone.ui.theme.pageContentPadding
import be.garremex.phone.ui.theme.pageInset

/**
 * The list of everything the user has, grouped by the user's own categories. Each row shows its
 * duration estimate, if there is one, and a switch to take it in or out of rotation.
 */
@Composable
fun LibraryScreen(
    state: LibraryUiState,
    onEdit: (exerciseId: String) -> Unit,
    onAdd: () -> Unit,
    onBrowseCatalog: () -> Unit,
    onManageCategories: () -> Unit,
    onToggleEnabled: (Exercise, Boolean) -> Unit,
) {
    // The title turns into a count only once there are exercises, so "0 of 0" never appears; with
    // 3 of 5 switched on it reads "3 of 5 in rotation".
    ClinicPage(
        header = {
            PageTitle(
                eyebrow = "Library",
                title =
                    if (state.exercises.isEmpty()) "Nothing in rotation yet."
                    else "${state.enabledCount} of ${state.exercises.size} in rotation",
                large = true,
                trailing = {
                    ClinicTextAction(label = "Categories", onClick = onManageCategories)
                },
            )
        },
        bottomBar = {
            Row(
                modifier =
                    Modifier.fillMaxWidth()
                        .clickable(role = Role.Button, onClick = onAdd)
                        .padding(horizontal = pageInset, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description because it sits inside the clickable row,
                // whose "Add an exercise" text already names the action.
                Box(
                    modifier = Modifier.size(56.dp).background(clinic.accent, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painterResource(R.drawable.ic_plus),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = clinic.onAccent,
                    )
                }
                Spacer(Modifier.width(14.dp))
                // The secondary route in sits beneath the primary, in the accent, like a link.
                Column {
                    Text("Add an exercise", style = ClinicType.name, color = clinic.ink)
                    // This inner clickable takes taps on the catalogue line, so they go to
                    // onBrowseCatalog rather than the enclosing row's onAdd; the 6dp vertical
                    // padding makes that smaller target easier to hit.
                    Box(
                        modifier = Modifier.clickable(role = Role.Button, onClick = onBrowseCatalog)
                    ) {
                        Text(
                            "or browse the catalogue",
                            modifier = Modifier.padding(vertical = 6.dp),
                            style = ClinicType.meta,
                            color = clinic.accent,
                        )
                    }
                }
            }
        },
    ) {
    // Every item gets a key, and keys must be unique across the whole list, so exercise ids share
    // one key space with "uncovered", "empty", "tail" and the "header-" keys.
    LazyColumn(contentPadding = pageContentPadding) {
        // A "cover each day" category with nothing switched on will quietly be left out of
        // today's program, so it is worth saying.
        if (state.uncoveredDailyCategories.isNotEmpty()) {
            item(key = "uncovered") {
                // joinToString uses its default ", " separator, so categories named Mobility and
                // Core produce "Nothing is switched on in Mobility, Core. These are set to...".
                ClinicNote(
                    text =
                        "Nothing is switched on in " +
                            state.uncoveredDailyCategories.joinToString { it.name } +
                            ". These are set to appear every day, so today's program will quietly " +
                            "go without them.",
                    modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                )
            }
        }

        // Each entry pairs a category with its exercises, and a null category stands for the
        // unfiled group; sections appear in the order getGrouped returns them.
        for ((category, items) in state.getGrouped()) {
            // Empty categories are skipped; the unfiled group always gets its heading.
            if (items.isEmpty() && category != null) continue

            // A null category falls back to "unfiled" here and to "Unfiled" in the title, so the
            // heading key stays distinct from every real category id's key.
            item(key = "header-${category?.id ?: "unfiled"}") {
                // The "every day" detail is shown only for COVER_DAILY coverage; any other
                // coverage, and the unfiled group, pass null.
                SectionHeading(
                    title = category?.name ?: "Unfiled",
                    detail =
                        if (category?.coverage == CategoryCoverage.COVER_DAILY) "every day" else null,
                )
            }
            // A missing entry in durations gives a null estimate, and ExerciseRow then drops its
            // time column entirely.
            items(items, key = { it.id }) { exercise ->
                ExerciseRow(
                    exercise = exercise,
                    estimate = state.durations[exercise.id],
                    onClick = { onEdit(exercise.id) },
                    onToggleEnabled = { onToggleEnabled(exercise, it) },
                )
            }
        }

        // This message depends only on the whole list being empty, so if getGrouped still yields
        // an empty unfiled group, that "Unfiled" heading is drawn above it.
        if (state.exercises.isEmpty()) {
            item(key = "empty") {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        "Start with a few simple moves, or the whole catalogue with nothing ticked - then turn on what you actually do.",
                        style = ClinicType.meta.copy(color = clinic.muted),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }

        // Clear of the bottom bar.
        item(key = "tail") { Spacer(Modifier.height(96.dp)) }
    }
    }
}

/** One exercise, with its switch for taking it in or out of rotation. */
@Composable
private fun ExerciseRow(
    exercise: Exercise,
    estimate: DurationEstimate?,
    onClick: () -> Unit,
    onToggleEnabled: (Boolean) -> Unit,
) {
    // A tap on the row opens the editor through onClick, while the switch at its end handles taps
    // on itself separately.
    ClinicRow(onClick = onClick) {
        // Weighted so the time beside it can never be squeezed out by a long name.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Disabled exercises are drawn in the faint colour, so the name shows at a glance
                // that the exercise is out of rotation.
                Text(
                    exercise.name,
                    style = ClinicType.name,
                    color = if (exercise.enabled) clinic.ink else clinic.faint,
                )
                // Marks an exercise that must appear every day.
                if (exercise.mustAppearDaily) {
                    Spacer(Modifier.width(8.dp))
                    Text("EVERY DAY", style = ClinicType.label, color = clinic.accent)
                }
            }
            Spacer(Modifier.height(3.dp))
            Text(exercise.summary, style = ClinicType.meta, color = clinic.muted)
        }

        // Measured estimates use the muted colour for their label and guesses the fainter one, so
        // real timings stand out.
        if (estimate != null) {
            Spacer(Modifier.width(12.dp))
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    estimate.clock,
                    style = ClinicType.name,
                    color = clinic.muted,
                )
                Text(
                    if (estimate.isMeasured) "measured" else "estimate",
                    style = ClinicType.label,
                    color = if (estimate.isMeasured) clinic.muted else clinic.faint,
                )
            }
        }

        Spacer(Modifier.width(6.dp))

        // The switch shows exercise.enabled exactly as passed in and does not flip by itself; it
        // moves only when the caller updates state after onToggleEnabled.
        ClinicSwitch(checked = exercise.enabled, onCheckedChange = onToggleEnabled)
    }
}

/** The estimate as minutes and seconds, "m:ss". */
internal val DurationEstimate.clock: String
    get() = mmss(seconds)

/**
 * Builds on clock: a measured 95 seconds reads "1:35, measured", and an unmeasured 45 seconds
 * reads "about 0:45, estimate".
 */
internal val DurationEstimate.rowLabel: String
    get() = if (isMeasured) "$clock, measured" else "about $clock, estimate"

/** "30s hold × 3, both sides" - the human reading of a strength spec. */
val Exercise.summary: String
    get() {
        // Built in a fixed order of amount, sets, sides and equipment: a HOLD of 30 seconds, 3
        // sets, Sides.BOTH and equipment "band" gives "30s hold × 3, both sides · band", while 10
        // REPS with one set, one side and no equipment gives just "10 reps".
        val parts = StringBuilder()
        when (kind) {
            ExerciseKind.HOLD -> parts.append("${holdSeconds}s hold")
            ExerciseKind.REPS -> parts.append("$reps reps")
        }
        // A single set adds no multiplier, so "× 1" never appears.
        if (sets > 1) parts.append(" \u00d7 $sets")
        if (sides == Sides.BOTH) parts.append(", both sides")
        // Null and blank equipment are both left out, so whitespace-only text adds no trailing
        // dot.
        if (!equipment.isNullOrBlank()) parts.append(" · $equipment")
        return parts.toString()
    }
