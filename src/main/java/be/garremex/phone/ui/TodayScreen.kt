package be.garremex.phone.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import be.garremex.core.CompletionRecord
import be.garremex.core.Exercise
import be.garremex.phone.ui.theme.ClinicButton
import be.garremex.phone.ui.theme.ClinicPage
import be.garremex.phone.ui.theme.ClinicRow
import be.garremex.phone.ui.theme.ClinicTextAction
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.EmptyState
import be.garremex.phone.ui.theme.PageTitle
import be.garremex.phone.ui.theme.SectionHeading
import be.garremex.phone.ui.theme.clinic
import be.garremex.phone.ui.theme.pageContentPadding
import be.garremex.phone.ui.theme.pageInset

@Composable
fun TodayScreen(
    exercises: List<Exercise>,
    completedToday: List<CompletionRecord>,
    onStart: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    val palette = clinic
    val finished = completedToday.filter { it.completed }.map { it.exerciseId }.toSet()
    val skipped = completedToday.filter { !it.completed }.map { it.exerciseId }.toSet()
    // Finished and skipped exercises both leave today's plan.
    val remaining = exercises.filter { it.id !in finished && it.id !in skipped }
    val remainingSeconds = remaining.sumOf { it.estimatedSeconds }
    val startLabel = if (remaining.size < exercises.size) "Continue" else "Start"

    ClinicPage(
        header = {
            PageTitle(
                title = "Today",
                subtitle = when {
                    exercises.isEmpty() -> "Nothing planned yet."
                    remaining.isEmpty() -> "Done for today."
                    else -> "${remaining.size} left, about ${mmss(remainingSeconds)}"
                },
                large = true,
            )
        },
        action = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = pageInset, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = when {
                        exercises.isEmpty() -> "Add exercises and one will appear here each day."
                        remaining.isEmpty() -> "Come back tomorrow for a different set."
                        else -> "You can start here or on your watch."
                    },
                    style = ClinicType.aside,
                    color = palette.muted,
                    modifier = Modifier.weight(1f),
                )
                if (remaining.isNotEmpty()) {
                    Spacer(Modifier.width(12.dp))
                    ClinicButton(startLabel, onStart)
                }
            }
        },
        content = {
            LazyColumn(contentPadding = pageContentPadding) {
                if (exercises.isEmpty()) {
                    item("empty") { EmptyState("Nothing picked", "Once you choose exercises for the week, they will show up here for the day to begin.") }
                } else {
                    item("heading") { SectionHeading("The plan", detail = if (remaining.isEmpty()) "all done" else null) }
                    items(exercises.size, key = { exercises[it].id }) { index ->
                        val exercise = exercises[index]
                        val isDone = exercise.id in finished
                        val isSkipped = exercise.id in skipped
                        ClinicRow {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    exercise.name,
                                    style = ClinicType.name,
                                    color = if (isDone || isSkipped) palette.faint else palette.ink,
                                )
                                Spacer(Modifier.height(3.dp))
                                Text(
                                    buildString {
                                        append(exercise.summary)
                                        if (isDone) append(" · done")
                                        if (isSkipped) append(" · skipped")
                                    },
                                    style = ClinicType.meta,
                                    color = palette.muted,
                                )
                            }
                            Spacer(Modifier.width(12.dp))
                            Text(mmss(exercise.estimatedSeconds), style = ClinicType.name, color = palette.muted)
                        }
                    }
                    item("settings") {
                        Spacer(Modifier.height(20.dp))
                        ClinicTextAction("Settings", onClick = onOpenSettings)
                    }
                }
                item("tail") { Spacer(Modifier.height(pageTail)) }
            }
        },
    )
}
