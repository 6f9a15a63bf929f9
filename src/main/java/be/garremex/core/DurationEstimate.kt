package be.garremex.core

/** A duration estimate plus the evidence it came from. */
data class DurationEstimate(
    val seconds: Int,
    val source: DurationSource,
    val sampleCount: Int,
    /** The declared (prior) estimate. */
    val declaredSeconds: Int,
) {
    /**
     * Only measured estimates report drift, so declared ones always show zero drift.
     */
    val isMeasured: Boolean get() = source == DurationSource.MEASURED

    /** Drift of the working estimate vs the declared prior (positive = slower in practice). */
    val driftSeconds: Int get() = if (isMeasured) seconds - declaredSeconds else 0
}
