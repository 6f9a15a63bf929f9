package be.garremex.phone.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import be.garremex.core.Catalog
import be.garremex.core.CatalogExercise
import be.garremex.core.CatalogFocus
import be.garremex.core.Category
import be.garremex.core.ExerciseKind
import be.garremex.core.Sides
import be.garremex.phone.ui.theme.ClinicButton
import be.garremex.phone.ui.theme.ClinicChip
import be.garremex.phone.ui.theme.ClinicNote
import be.garremex.phone.ui.theme.ClinicPage
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.Hairline
import be.garremex.phone.ui.theme.PageTitleWithBack
import be.garremex.phone.ui.theme.Rule
import be.garremex.phone.ui.theme.clinic
import be.garremex.phone.ui.theme.pageContentPadding
import be.garremex.phone.ui.theme.pageInset

/**
 * Browse the general-exercise catalog and add what's useful into the library.
 * One row per exercise, with the cues and a default dose written out.
 *
 * With no categories yet, [onAdd] is sent straight through as uncategorized;
 * once sorting is in use, tapping Add opens the filing step inline instead.
 */

@Composable
fun CatalogScreen(state: LibraryUiState, onAdd: (CatalogExercise, String?) -> Unit, onBack: () -> Unit) {
    val p = clinic
    // Loaded once while this screen stays in composition, so each visit reads the catalogue again.
    val all = remember { Catalog.load() }
    val areas = remember(all) { Catalog.bodyAreas(all) }

    // Plain remember, so the filters reset to All and Both on a configuration change, as does the
    // Added list.
    var area by remember { mutableStateOf<String?>(null) }
    var focus by remember { mutableStateOf<CatalogFocus?>(null) }
    // Ids added this visit, so the bar can count them and rows can show Added.
    val added = remember { mutableStateListOf<String>() }
    // The exercise being filed, when sorting is in use — one at a time, so two
    // rows can't both open the step.
    var filing by remember { mutableStateOf<CatalogExercise?>(null) }

    // A null area or focus means no filter on that field, and the two filters must both match. The
    // list is refiltered on every recomposition, with no caching.
    val shown = all.filter { e ->
        (area == null || e.bodyArea == area) && (focus == null || e.focus == focus)
    }

    ClinicPage(
        header = {
            PageTitleWithBack("Catalogue", onBack) {
                // Counts what passes both filters against the whole catalogue, for example "12 of
                // 40".
                Text("${shown.size} of ${all.size}", style = ClinicType.aside, color = p.muted)
            }

            // Explain the catalog's status before asking anyone to trust it.
            Box(Modifier.padding(start = pageInset, end = pageInset, bottom = 12.dp)) {
                ClinicNote(
                    "General exercises for ideas, not a prescription. " +
                        "Worth running past your kinesitherapist before adding one for an injury.",
                )
            }

            // Body area filter first, then focus.
            Row(
                Modifier.fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(start = pageInset, end = pageInset, bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                ClinicChip("All", area == null, onClick = { area = null })
                // The selected chip is found by plain string equality with each exercise's
                // bodyArea.
                for (a in areas) ClinicChip(a, area == a, onClick = { area = a })
            }
            Row(
                Modifier.padding(start = pageInset, end = pageInset, bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                ClinicChip("Both", focus == null, onClick = { focus = null })
                ClinicChip(
                    "Strengthening", focus == CatalogFocus.STRENGTH,
                    onClick = { focus = CatalogFocus.STRENGTH },
                )
                ClinicChip(
                    "Flexibility", focus == CatalogFocus.FLEXIBILITY,
                    onClick = { focus = CatalogFocus.FLEXIBILITY },
                )
            }
            Rule()
        },
        bottomBar = {
            // Running count of additions, with an obvious way out.
            Row(
                Modifier.fillMaxWidth()
                    .padding(horizontal = pageInset, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    when (added.size) {
                        0 -> "Nothing added yet."
                        1 -> "1 added to your library."
                        else -> "${added.size} added to your library."
                    },
                    modifier = Modifier.weight(1f),
                    style = ClinicType.aside,
                    color = p.muted,
                )
                Spacer(Modifier.width(12.dp))
                ClinicButton("Done", onBack)
            }
        },
    ) {
        LazyColumn(contentPadding = pageContentPadding) {
            // Rows are keyed by id, so ids must be unique in the catalogue. Compose rejects
            // duplicate keys, and the keys keep each row's place when filters change the list.
            items(shown, key = { it.id }) { e ->
                CatalogRow(
                    exercise = e,
                    added = e.id in added,
                    onAdd = {
                        // Nothing to choose between, so don't ask — there's one
                        // place this could go. The step only appears once there
                        // is an actual decision to make.
                        if (state.categories.isEmpty()) {
                            // Sent before the id is recorded, so the row shows Added only once the
                            // add has been handed on.
                            onAdd(e, null)
                            added.add(e.id)
                        } else {
                            // This only opens the filing step; nothing is sent or marked Added
                            // until a category or Leave unfiled is chosen. Tapping Add on another
                            // row moves the step there, and the first row's choice is dropped.
                            filing = e
                        }
                    },
                    filing = filing?.id == e.id,
                    categories = state.categories,
                    onFile = { categoryId ->
                        onAdd(e, categoryId)
                        added.add(e.id)
                        filing = null
                    },
                )
            }
            if (shown.isEmpty()) {
                // Fixed keys share the key space with exercise ids, so no catalogue id may be
                // "empty" or "tail".
                item(key = "empty") {
                    Column(
                        Modifier.fillMaxWidth().padding(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text("NOTHING UNDER THAT FILTER", style = ClinicType.label, color = p.faint)
                        Spacer(Modifier.height(14.dp))
                        Text(
                            "No catalogue exercise matches this body area and focus.",
                            style = ClinicType.aside,
                            color = p.muted,
                        )
                    }
                }
            }
            item(key = "tail") { Spacer(Modifier.height(24.dp)) }
        }
    }
}

@Composable
private fun CatalogRow(
    exercise: CatalogExercise,
    added: Boolean,
    onAdd: () -> Unit,
    filing: Boolean = false,
    categories: List<Category> = emptyList(),
    onFile: (String?) -> Unit = {},
) {
    val p = clinic
    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        Row(verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) {
                Text(exercise.name, style = ClinicType.name, color = p.ink)
                Spacer(Modifier.height(4.dp))
                // Area and focus share the line.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(exercise.bodyArea.uppercase(), style = ClinicType.label, color = p.accent)
                    Spacer(Modifier.width(8.dp))
                    Box(Modifier.size(3.dp).background(p.field, CircleShape))
                    Spacer(Modifier.width(8.dp))
                    // Every focus other than STRENGTH is labelled FLEXIBILITY.
                    Text(
                        if (exercise.focus == CatalogFocus.STRENGTH) "STRENGTHENING" else "FLEXIBILITY",
                        style = ClinicType.label, color = p.faint,
                    )
                }
                Spacer(Modifier.height(6.dp))
                Text(exercise.cues, style = ClinicType.meta, color = p.muted)
                Spacer(Modifier.height(5.dp))
                Text(exercise.dose, style = ClinicType.aside, color = p.faint)
            }
            Spacer(Modifier.width(14.dp))
            // Add and Added sit in the same place, so marking a row doesn't
            // shift the text beside it. The label carries the change.
            if (added) ClinicChip("Added", selected = false, onClick = {})
            else ClinicChip("Add", selected = true, onClick = onAdd)
        }
        if (filing) {
            Spacer(Modifier.height(14.dp))
            Text("File it under", style = ClinicType.label, color = p.faint)
            Spacer(Modifier.height(8.dp))
            // Wraps rather than scrolling, since the filter bar above already
            // scrolls sideways.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (c in categories) {
                    // The category chips are drawn selected so they read as the main choices, with
                    // Leave unfiled the quieter one. Each passes its id up, and Leave unfiled
                    // passes null.
                    ClinicChip(c.name, selected = true, onClick = { onFile(c.id) })
                }
                // Filing is optional.
                ClinicChip("Leave unfiled", selected = false, onClick = { onFile(null) })
            }
        }
        Hairline()
    }
}

/**
 * How much to do, in terms a person can act on rather than a schema field read
 * aloud. Reps and holds are different kinds of work and get different words.
 */
val CatalogExercise.dose: String
    get() = buildString {
        when (kind) {
            ExerciseKind.HOLD -> append("${suggestedHoldSeconds}s hold")
            ExerciseKind.REPS -> append("${suggestedReps} reps")
        }
        // A single set is left unsaid. For example, HOLD with 30 seconds, 3 sets and BOTH gives
        // "30s hold × 3, both sides to start", while REPS with 10 reps and 1 set gives "10 reps to
        // start".
        if (suggestedSets > 1) append(" × $suggestedSets")
        if (sides == Sides.BOTH) append(", both sides")
        append(" to start")
    }
