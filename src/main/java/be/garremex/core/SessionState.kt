package be.garremex.core

import kotlin.math.min
import kotlinx.serialization.Serializable

/**
 * Shared program-session state.
 *
 * Elapsed time is derived from [anchorOffsetSeconds] plus the wall clock since
 * [anchorMillis] rather than counted by ticks, so there is no incremental
 * seconds counter to lose. Arbitration chooses by higher [revision], then
 * larger [deviceId].
 *
 * ### Confirmation gate
 * [gateOffsetSeconds] is the exercise end boundary the elapsed clock stops at.
 * [offsetAt] and [positionAt] freeze the clock at that boundary until an
 * accept ([confirmed]) or a skip ([skippedForward]) advances
 * [confirmedThrough]; then the gate re-arms at the next exercise's boundary.
 * A `null` gate means no confirmation is owed.
 */
@Serializable
data class SessionState(
    val sessionId: String,
    /** The program's calendar day. */
    val dateEpochDay: Long,
    /** Exercise ids in program order. */
    val exerciseIds: List<String>,
    /** Wall clock (epoch millis) corresponding to [anchorOffsetSeconds]. */
    val anchorMillis: Long,
    val anchorOffsetSeconds: Int = 0,
    val status: SessionStatus = SessionStatus.RUNNING,
    /** When the session was paused (epoch millis) — freezes the elapsed clock. */
    val pausedAtMillis: Long? = null,
    /** Bumped on every transition; a strictly higher revision wins. */
    val revision: Int = 1,
    /** The authoring device's id — breaks exact-revision ties. */
    val deviceId: String = "",
    /** Skipped exercises, with the instant of each skip. */
    val skips: List<SessionSkip> = emptyList(),
    /**
     * Highest exercise index whose completion has been resolved —
     * accepted or skipped.
     */
    val confirmedThrough: Int = -1,
    /**
     * The offset the elapsed clock freezes at until an accept or skip
     * advances [confirmedThrough]. `null` = no gate.
     */
    val gateOffsetSeconds: Int? = null,
) {
    /** The index whose confirmation is owed — gate and accept both derive it. */
    val pendingConfirmationIndex: Int get() = confirmedThrough + 1

    /** Elapsed offset in seconds at [nowMillis], capped at the confirmation gate. */
    fun offsetAt(nowMillis: Long): Int {
        val derived = when (status) {
            SessionStatus.ENDED -> anchorOffsetSeconds
            // pause() sets anchorMillis and pausedAtMillis to the same instant, so this adds
            // nothing in practice. A null pausedAtMillis also yields zero.
            SessionStatus.PAUSED -> anchorOffsetSeconds + elapsedSecondsBetween(anchorMillis, pausedAtMillis ?: anchorMillis)
            SessionStatus.RUNNING -> anchorOffsetSeconds + elapsedSecondsBetween(anchorMillis, nowMillis)
        }
        // The clock stops at the confirmation gate.
        val gate = gateOffsetSeconds
        // Wall time past the gate is discarded rather than banked. Only a re-anchor by accept or
        // skip moves the clock beyond it.
        return if (gate != null) min(derived, gate) else derived
    }

    /**
     * Confirmation gate — true while a non-ended session's clock sits at
     * the gate offset.
     */
    fun awaitingConfirmationAt(nowMillis: Long): Boolean {
        val gate = gateOffsetSeconds ?: return false
        return status != SessionStatus.ENDED && offsetAt(nowMillis) >= gate
    }

    /**
     * The live cursor against [schedule] as of [nowMillis], or null for an
     * ended session or when no segment matches. While awaiting
     * confirmation, the cursor is the pending exercise's last work segment.
     */
    fun positionAt(nowMillis: Long, schedule: SessionSchedule): SessionPosition? {
        if (status == SessionStatus.ENDED) return null
        val offset = offsetAt(nowMillis)
        // While gated, the cursor is pinned to the pending exercise's last work segment rather
        // than looked up by offset.
        val segment = if (awaitingConfirmationAt(nowMillis)) {
            schedule.segments.lastOrNull {
                it.exerciseIndex == pendingConfirmationIndex && it.phase == SessionPhase.WORK
            }
        } else {
            schedule.segmentAt(offset)
        } ?: return null
        return SessionPosition(
            exerciseIndex = segment.exerciseIndex,
            exerciseId = segment.exerciseId,
            blockIndex = segment.blockIndex,
            phase = segment.phase,
            secondsRemainingInPhase = (segment.endSeconds - offset).coerceAtLeast(0),
            offsetSeconds = offset,
        )
    }

    /**
     * Has the elapsed clock reached the schedule's total at [nowMillis]?
     * Always false for an ended session.
     */
    fun hasRunOut(nowMillis: Long, schedule: SessionSchedule): Boolean {
        if (status == SessionStatus.ENDED) return false
        return offsetAt(nowMillis) >= schedule.totalSeconds
    }

    // ---- transitions: each re-anchors the clock and bumps the revision ---------

    private fun reanchored(nowMillis: Long, offset: Int, byDeviceId: String): SessionState =
        copy(anchorMillis = nowMillis, anchorOffsetSeconds = offset, revision = revision + 1, deviceId = byDeviceId)

    /** Freezes at the current offset, stamping [nowMillis] as the moment. */
    fun paused(nowMillis: Long, byDeviceId: String): SessionState {
        // A no-op returns the same state without bumping the revision, so repeated requests do not
        // win arbitration.
        if (status != SessionStatus.RUNNING) return this
        return reanchored(nowMillis, offsetAt(nowMillis), byDeviceId)
            .copy(status = SessionStatus.PAUSED, pausedAtMillis = nowMillis)
    }

    fun resumed(nowMillis: Long, byDeviceId: String): SessionState {
        if (status != SessionStatus.PAUSED) return this
        // Evaluated while PAUSED, this is the frozen offset, so the paused interval is never
        // counted.
        return reanchored(nowMillis, offsetAt(nowMillis), byDeviceId)
            .copy(status = SessionStatus.RUNNING, pausedAtMillis = null)
    }

    /**
     * Logs a skip for the exercise under the cursor and moves on to the
     * next exercise's start, marking the skipped exercise as resolved.
     * The gate re-arms at the completion boundary of the next unresolved
     * exercise; skipping the last exercise ends the session.
     */
    fun skippedForward(nowMillis: Long, schedule: SessionSchedule, byDeviceId: String): SessionState {
        val position = positionAt(nowMillis, schedule) ?: return this
        val newSkips = skips + SessionSkip(position.exerciseIndex, nowMillis)
        // maxOf keeps confirmedThrough from moving backward when the cursor sits behind it.
        val newConfirmedThrough = maxOf(confirmedThrough, position.exerciseIndex)
        // A null start means no exercise follows, so the session ends instead.
        val nextStart = schedule.startOffsetOf(position.exerciseIndex + 1)
        return if (nextStart != null) {
            reanchored(nowMillis, nextStart, byDeviceId).copy(
                skips = newSkips,
                confirmedThrough = newConfirmedThrough,
                gateOffsetSeconds = schedule.completionOffsetOf(newConfirmedThrough + 1),
            )
        } else {
            // Skipped the final exercise — the session just ran out of exercises.
            ended(nowMillis, byDeviceId).copy(
                skips = newSkips,
                confirmedThrough = newConfirmedThrough,
                gateOffsetSeconds = null,
            )
        }
    }

    /**
     * Confirms the pending exercise (or the one under the cursor, if
     * further): the clock snaps to that exercise's completion boundary
     * and the gate re-arms at the next boundary.
     */
    fun confirmed(nowMillis: Long, schedule: SessionSchedule, byDeviceId: String): SessionState {
        val pendingIndex = positionAt(nowMillis, schedule)?.exerciseIndex ?: return this
        // Resolves at least the owed index, or through the cursor if it is ahead. For example,
        // confirmedThrough = 1 with the cursor on 3 confirms through 3.
        val newConfirmedThrough = maxOf(pendingIndex, pendingConfirmationIndex)
        // With no completion boundary for that index, the state is returned unchanged.
        val snapTo = schedule.completionOffsetOf(newConfirmedThrough) ?: return this
        return reanchored(nowMillis, snapTo, byDeviceId).copy(
            confirmedThrough = newConfirmedThrough,
            gateOffsetSeconds = schedule.completionOffsetOf(newConfirmedThrough + 1),
        )
    }

    /** Ends the session at the frozen elapsed offset. */
    fun ended(nowMillis: Long, byDeviceId: String): SessionState {
        // The offset is read before the status changes, so it keeps the gate cap and any running
        // time up to now.
        return copy(
            anchorMillis = nowMillis, anchorOffsetSeconds = offsetAt(nowMillis), status = SessionStatus.ENDED,
            pausedAtMillis = null, revision = revision + 1, deviceId = byDeviceId,
        )
    }

    /** Merges a remote copy: adopts only a strictly newer one (higher revision, id tiebreak). */
    fun mergeWith(other: SessionState?): SessionState {
        // A copy of another session is ignored.
        if (other == null || other.sessionId != sessionId) return this
        // Equal revisions fall to the larger deviceId, so every device picks the same copy. A full
        // tie keeps the local one.
        val remoteWins = other.revision > revision ||
            (other.revision == revision && other.deviceId.compareTo(deviceId) > 0)
        return if (remoteWins) other else this
    }

    /**
     * Completion records as of [nowMillis]: the skips first, recorded at
     * their stored instant, then the confirmed exercises whose completion
     * boundary lies between the anchor offset and the current offset,
     * recorded at the instant that boundary was reached.
     */
    fun completionsThrough(
        nowMillis: Long,
        schedule: SessionSchedule,
        library: Map<String, Exercise>,
        source: CompletionSource = CompletionSource.DAILY_PROGRAM,
    ): List<CompletionRecord> {
        val offset = offsetAt(nowMillis)
        val skippedIndices = skips.map { it.exerciseIndex }.toSet()
        // Skip records are always included, whatever the current offset. Indices outside
        // exerciseIds or ids missing from the library are dropped.
        val skipRecords = skips.mapNotNull { skip ->
            val exercise = exerciseIds.getOrNull(skip.exerciseIndex)?.let(library::get) ?: return@mapNotNull null
            CompletionRecord(exercise.id, skip.atMillis, source, false)
        }
        val confirmedRecords = exerciseIds.indices.mapNotNull { index ->
            if (index in skippedIndices || index > confirmedThrough) return@mapNotNull null
            val reachedAt = schedule.completionOffsetOf(index) ?: return@mapNotNull null
            // Boundaries before the anchor offset were crossed under an earlier anchor, so their
            // instant cannot be derived here. Boundaries past the current offset have not been
            // reached yet.
            if (reachedAt > offset || reachedAt < anchorOffsetSeconds) return@mapNotNull null
            val exercise = library[exerciseIds[index]] ?: return@mapNotNull null
            // Rebuilds when the boundary was crossed from the current anchor. For example, with
            // the anchor at offset 120 and millis T, a boundary at 150 is stamped T + 30000.
            val instant = anchorMillis + (reachedAt - anchorOffsetSeconds) * 1000L
            CompletionRecord(exercise.id, instant, source, true, exercise.secondsPerBlock)
        }
        return skipRecords + confirmedRecords
    }

    /**
     * A backward wall clock clamps to zero. Integer division truncates, so 1999 ms counts as 1 s.
     */
    private fun elapsedSecondsBetween(fromMillis: Long, toMillis: Long): Int =
        ((toMillis - fromMillis).coerceAtLeast(0) / 1000).toInt()

    /**
     * confirmedThrough starts at -1, so index 0 is the first confirmation owed.
     */
    companion object {
        /**
         * Starts a fresh RUNNING session for [exercises]. A non-null
         * [gateOffsetSeconds] arms the confirmation gate immediately.
         */
        fun start(
            sessionId: String,
            dateEpochDay: Long,
            exercises: List<Exercise>,
            nowMillis: Long,
            deviceId: String,
            gateOffsetSeconds: Int? = null,
        ) = SessionState(
            sessionId = sessionId,
            dateEpochDay = dateEpochDay,
            exerciseIds = exercises.map { it.id },
            anchorMillis = nowMillis,
            anchorOffsetSeconds = 0,
            status = SessionStatus.RUNNING,
            pausedAtMillis = null,
            revision = 1,
            deviceId = deviceId,
            skips = emptyList(),
            confirmedThrough = -1,
            gateOffsetSeconds = gateOffsetSeconds,
        )
    }
}
