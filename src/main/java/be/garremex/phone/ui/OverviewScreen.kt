/*
 * Turns the library's UI state into a read-only summary page: a streak headline, totals,
 * per-category completion counts and the newest history records. OverviewScreen derives its values
 * from LibraryUiState on each composition (active days, streak, an id-to-name map and the sorted
 * recent slice), then passes them to ClinicPage's header and a LazyColumn body. Figure draws each
 * labelled count as a ClinicRow. No state is kept here, so a new LibraryUiState redraws the page.
 */
package be.garremex.phone.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import be.garremex.phone.ui.theme.ClinicPage
import be.garremex.phone.ui.theme.ClinicRow
import be.garremex.phone.ui.theme.ClinicTextAction
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.PageTitle
import be.garremex.phone.ui.theme.SectionHeading
import be.garremex.phone.ui.theme.clinic
import be.garremex.phone.ui.theme.pageContentPadding
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** How many of the newest history records the list shows. */
private const val RECENT_COUNT = 30

/**
 * Weekday, day and month with no year, so records a year apart read alike; names follow the
 * default locale.
 */
private val dayFormat = DateTimeFormatter.ofPattern("EEE d MMM")

/**
 * What the history says: the streak, the active days, completions per category, how many
 * duration estimates are measured, and the recent records.
 */
@Composable
fun OverviewScreen(state: LibraryUiState, onOpenSettings: () -> Unit) {
    val palette = clinic
    val activeDays = state.activeDays()
    val streak = state.currentStreak()
    // Records whose exerciseId has no entry here fall back to the raw id when shown.
    val names = state.exercises.associate { it.id to it.name }
    // Newest first by completion time, then capped at RECENT_COUNT; with fewer records, all of
    // them are listed.
    val recent = state.history.sortedByDescending { it.completedAtMillis }.take(RECENT_COUNT)

    ClinicPage(
        header = {
            PageTitle(
                eyebrow = "Overview",
                title = when (streak) {
                    // The streak count picks the wording, e.g. 0 gives "No streak going" and 5
                    // gives "5 days in a row".
                    0 -> "No streak going"
                    1 -> "1 day in a row"
                    else -> "$streak days in a row"
                },
                large = true,
                trailing = { ClinicTextAction("Settings", onClick = onOpenSettings) },
            )
        },
        content = {
            LazyColumn(contentPadding = pageContentPadding) {
                // With no active days only the empty item and the tail are shown; the totals,
                // categories and recent sections are skipped.
                if (activeDays.isEmpty()) {
                    item("empty", content = ComposableSingletonsOverviewScreen.overviewEmptyLambda)
                } else {
                    item("totals-heading") { SectionHeading("So far") }
                    item("active") { Figure("Active days", "${activeDays.size}") }
                    item("measured") {
                        // Measured estimates against all exercises, e.g. 3 measured of 8 reads "3
                        // of 8".
                        Figure("Measured estimates", "${state.measuredCount} of ${state.exercises.size}")
                    }
                    item("categories-heading") { SectionHeading("Per category", detail = "completed") }
                    // Highest count first; sortedByDescending is stable, so ties keep the map's
                    // own order.
                    val perCategory = state.completionsPerCategory().entries.sortedByDescending { it.value }
                    // The "category-" prefix keeps these keys apart from fixed keys such as
                    // "active".
                    items(perCategory, key = { "category-${it.key}" }) { (id, count) ->
                        Figure(state.categoryName(id) ?: "Unfiled", "$count")
                    }
                    item("recent-heading") { SectionHeading("Recent") }
                    // No key is given, so these rows are keyed by position.
                    items(recent.size) { index ->
                        val record = recent[index]
                        ClinicRow {
                            Column(Modifier.weight(1f)) {
                                Text(names[record.exerciseId] ?: record.exerciseId, style = ClinicType.name, color = palette.ink)
                                Spacer(Modifier.height(3.dp))
                                // Millis are placed in the device's current zone before
                                // formatting, so the day shown follows the phone's zone setting.
                                Text(
                                    Instant.ofEpochMilli(record.completedAtMillis).atZone(ZoneId.systemDefault()).format(dayFormat),
                                    style = ClinicType.meta,
                                    color = palette.muted,
                                )
                            }
                            Spacer(Modifier.width(12.dp))
                            // Skipped records are labelled "skipped" and drawn in the fainter
                            // colour.
                            Text(
                                if (record.completed) "done" else "skipped",
                                style = ClinicType.label,
                                color = if (record.completed) palette.muted else palette.faint,
                            )
                        }
                    }
                }
                // Present in both branches, so the gap under the last item is always there.
                item("tail") { Spacer(Modifier.height(pageTail)) }
            }
        },
    )
}

/** One figure: what it counts, and the count at the row's end. */
@Composable
private fun Figure(label: String, value: String) {
    ClinicRow {
        Text(label, Modifier.weight(1f), style = ClinicType.body, color = clinic.muted)
        Text(value, style = ClinicType.name, color = clinic.ink)
    }
}
