package be.garremex.core

/**
 * Données d'un segment pour la barre du haut : de [startSeconds] à [endSeconds] (secondes écoulées).
 */
data class SessionSegment(
    val exerciseIndex: Int,
    val exerciseId: String,
    val blockIndex: Int,
    val phase: SessionPhase,
    val startSeconds: Int,
    val endSeconds: Int
) {
    /**
     * Equals end minus start, e.g. 30 to 75 gives 45 seconds.
     */
    val durationSeconds: Int get() = endSeconds - startSeconds
}
