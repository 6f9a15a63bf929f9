package be.garremex.phone.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import be.garremex.core.SessionPhase
import be.garremex.core.SessionStatus
import be.garremex.phone.domain.SessionController
import be.garremex.phone.ui.theme.ClinicButton
import be.garremex.phone.ui.theme.ClinicPage
import be.garremex.phone.ui.theme.ClinicTextAction
import be.garremex.phone.ui.theme.ClinicType
import be.garremex.phone.ui.theme.PageTitle
import be.garremex.phone.ui.theme.clinic
import be.garremex.phone.ui.theme.pageInset
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The running session: the exercise under the clock, the seconds left in its phase and the whole
 * session's progress, with pause / resume, skip, end, and the confirmation asked for when an
 * exercise's time is up. Time comes from the wall clock, as the session's anchor does.
 */
@Composable
fun GuidedScreen(
    session: SessionController,
    onFinish: () -> Unit,
    onClose: () -> Unit,
) {
    val palette = clinic
    val scope = rememberCoroutineScope()
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The clock is re-read four times a second, so the shown seconds never lag by a whole one.
    LaunchedEffect(Unit) {
        while (true) {
            now = System.currentTimeMillis()
            delay(250)
        }
    }

    // Each action is stamped with one reading of the clock, which the screen then shows.
    fun act(action: (Long) -> Unit, record: Boolean = false) {
        val at = System.currentTimeMillis()
        action(at)
        now = at
        // What came due is recorded in the history, which republishes history and programme.
        if (record) scope.launch { session.flushCompletions(at) }
    }

    val state = session.state
    val position = session.positionAt(now)
    val exercise = session.exerciseAt(position)
    // Ended, run past the last exercise, or nothing loaded: the session is over.
    if (state == null || state.status == SessionStatus.ENDED || position == null || exercise == null) {
        ClinicPage(
            header = {
                PageTitle(
                    eyebrow = "Session",
                    title = if (state?.status == SessionStatus.ENDED) "Session ended" else "All done",
                    subtitle = "Today's list shows what you did.",
                    large = true,
                )
            },
            action = {
                Box(Modifier.padding(horizontal = pageInset, vertical = 16.dp)) {
                    ClinicButton("Back to Today", onFinish)
                }
            },
            content = {},
        )
        return
    }

    val gated = session.awaitingConfirmation(now)
    ClinicPage(
        header = {
            PageTitle(
                eyebrow = "Exercise ${position.displayIndex} of ${session.exercises.size}",
                title = exercise.name,
                subtitle = exercise.summary,
                trailing = { ClinicTextAction("Close", onClick = onClose) },
            )
        },
        bottomBar = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = pageInset - 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                if (session.isPaused) {
                    ClinicTextAction("Resume") { act(session::resume) }
                } else if (session.isRunning) {
                    ClinicTextAction("Pause") { act(session::pause) }
                }
                ClinicTextAction("Skip") { act(session::skip, record = true) }
                ClinicTextAction("End") { act(session::end, record = true) }
            }
        },
        content = {
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = pageInset, vertical = 16.dp),
            ) {
                Text(
                    "${if (position.phase == SessionPhase.WORK) "Work" else "Rest"} · " +
                        "block ${position.blockIndex + 1} of ${exercise.blockCount}",
                    style = ClinicType.label,
                    color = palette.accent,
                )
                Spacer(Modifier.height(8.dp))
                Text(mmss(position.secondsRemainingInPhase), style = ClinicType.numeral, color = palette.ink)
                if (session.isPaused) {
                    Text("Paused", style = ClinicType.aside, color = palette.muted)
                }
                Spacer(Modifier.height(16.dp))
                // The whole session's progress, as a bar.
                val fraction = session.fractionAt(now)
                Box(
                    Modifier.fillMaxWidth().height(4.dp).background(palette.trough).progressSemantics(fraction),
                ) {
                    Box(Modifier.fillMaxWidth(fraction).height(4.dp).background(palette.accent))
                }
                // The clock stays at the exercise's end until the user says it was done.
                if (gated) {
                    Spacer(Modifier.height(24.dp))
                    Text("Time is up. Did you do it?", style = ClinicType.body, color = palette.ink)
                    Spacer(Modifier.height(12.dp))
                    ClinicButton("Yes, done") { act(session::confirm, record = true) }
                }
                if (!exercise.instructions.isNullOrBlank()) {
                    Spacer(Modifier.height(24.dp))
                    Text(exercise.instructions, style = ClinicType.body, color = palette.muted)
                }
            }
        },
    )
}
