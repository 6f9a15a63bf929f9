package be.garremex.phone.domain

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import be.garremex.core.Exercise
import be.garremex.core.SessionPosition
import be.garremex.core.SessionSchedule
import be.garremex.core.SessionState
import be.garremex.core.SessionStatus
import be.garremex.phone.data.LibraryRepository

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SessionController(
    private val repository: LibraryRepository,
    private val onSessionChanged: suspend () -> Unit = {},
    private val publish: suspend (SessionState) -> Unit = {},
    private val deviceId: String = "PHONE",
) {
    private var schedule: SessionSchedule? = null

    /** Observable session state. */
    var state by mutableStateOf<SessionState?>(null)
        private set

    /** Exercises of the currently loaded session. */
    var exercises by mutableStateOf<List<Exercise>>(emptyList())
        private set

    val isRunning: Boolean get() = state?.status == SessionStatus.RUNNING
    val isPaused: Boolean get() = state?.status == SessionStatus.PAUSED

    // SupervisorJob keeps one failed publish from cancelling later launches in this scope.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Current program position at [nowMillis]. */
    fun positionAt(nowMillis: Long): SessionPosition? {
        val loaded = state ?: return null
        val sched = schedule ?: return null
        return loaded.positionAt(nowMillis, sched)
    }

    /** Exercise at [position], or null when there is none. */
    fun exerciseAt(position: SessionPosition?): Exercise? =
        position?.let { exercises.getOrNull(it.exerciseIndex) }

    /** Progress through the whole session in 0..1. */
    fun fractionAt(nowMillis: Long): Float {
        val loaded = state ?: return 0f
        val sched = schedule ?: return 0f
        // Guards against dividing by a zero-length schedule.
        if (sched.totalSeconds <= 0) return 0f
        val offset = loaded.offsetAt(nowMillis).toFloat()
        // Offsets past the end or before the start clamp, e.g. 90 s of a 60 s session gives 1.
        return (offset / sched.totalSeconds).coerceIn(0f, 1f)
    }

    /** Starts a program for [date] and publishes it. */
    fun start(program: List<Exercise>, date: LocalDate, nowMillis: Long) {
        // An empty program leaves the current session untouched and publishes nothing.
        if (program.isEmpty()) return
        exercises = program
        val sched = SessionSchedule.of(program).also { schedule = it }
        // The session id joins epoch day and start time, e.g. day 19700 at 1700000000000 ms gives
        // "19700-1700000000000".
        val started = SessionState.start(
            "${date.toEpochDay()}-$nowMillis",
            date.toEpochDay(),
            program,
            nowMillis,
            deviceId,
            sched.completionOffsetOf(0),
        )
        state = started
        scope.launch { publish(started) }
    }

    /**
     * Adopts [incoming] unless it is null, has ended, or is not newer than the
     * state we already hold.
     */
    suspend fun adoptIfNewer(incoming: SessionState?) {
        if (incoming == null || incoming.status == SessionStatus.ENDED) return
        val current = state
        // Equal revisions count as not newer, so a duplicate or echoed copy is ignored.
        if (current != null && incoming.revision <= current.revision) return
        adopt(incoming)
    }

    fun pause(nowMillis: Long) = act { it.paused(nowMillis, deviceId) }

    fun resume(nowMillis: Long) = act { it.resumed(nowMillis, deviceId) }

    /** Manually advances to the next program segment. */
    fun skip(nowMillis: Long) {
        // Without a loaded schedule, skipping does nothing.
        val sched = schedule ?: return
        act { it.skippedForward(nowMillis, sched, deviceId) }
    }

    /** Confirms the current set. */
    fun confirm(nowMillis: Long) {
        val sched = schedule ?: return
        act { it.confirmed(nowMillis, sched, deviceId) }
    }

    fun awaitingConfirmation(nowMillis: Long): Boolean =
        state?.awaitingConfirmationAt(nowMillis) == true

    fun end(nowMillis: Long) = act { it.ended(nowMillis, deviceId) }

    private fun act(change: (SessionState) -> SessionState) {
        val current = state ?: return
        val updated = change(current)
        // An unchanged state is not published again, so no-op actions produce no traffic.
        if (updated == current) return
        state = updated
        scope.launch { publish(updated) }
    }

    /**
     * Merges a peer-authored state into ours when it belongs to the same session;
     * otherwise adopts it in the background, unless it has ended and we hold no state.
     */
    fun acceptFromPeer(incoming: SessionState) {
        val current = state
        when {
            current != null && current.sessionId == incoming.sessionId -> {
                val merged = current.mergeWith(incoming)
                // A merged peer state is only stored, never published, so it is not sent back to
                // the peer.
                if (merged != current) state = merged
            }
            // An ended state from another session is ignored when nothing is held.
            incoming.status == SessionStatus.ENDED && current == null -> Unit
            else -> scope.launch { adopt(incoming) }
        }
    }

    private suspend fun adopt(incoming: SessionState) {
        val catalog = repository.libraryOnce().associateBy { it.id }
        val resolved = incoming.exerciseIds.mapNotNull(catalog::get)
        // If any exercise id is missing from the library, the incoming state is dropped entirely,
        // so exercises, schedule and state never disagree.
        if (resolved.size != incoming.exerciseIds.size) return
        exercises = resolved
        schedule = SessionSchedule.of(resolved)
        // State is assigned last so that observers of state already see the matching exercises and
        // schedule.
        state = incoming
    }

    fun clear() {
        state = null
        exercises = emptyList()
        schedule = null
    }

    /**
     * Records the set completions that came due up to [nowMillis] in the repository,
     * then notifies [onSessionChanged].
     */
    suspend fun flushCompletions(nowMillis: Long) {
        val current = state ?: return
        val sched = schedule ?: return
        val byId = exercises.associateBy { it.id }
        val completions = current.completionsThrough(nowMillis, sched, byId)
        if (completions.isEmpty()) return
        repository.recordLocalCompletions(completions)
        onSessionChanged()
    }
}
