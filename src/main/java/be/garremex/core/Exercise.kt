package be.garremex.core

import kotlinx.serialization.Serializable

@Serializable
data class Exercise(
    val id: String,
    val name: String,
    val categoryId: String? = null,
    val kind: ExerciseKind,
    /** Seconds to hold (HOLD) — one block. */
    val holdSeconds: Int = 0,
    /** Repetitions per set (REPS). */
    val reps: Int = 0,
    /** Seconds each repetition takes — REPS planned duration = reps * secondsPerRep. */
    val secondsPerRep: Int = 3,
    /** Number of sets. */
    val sets: Int = 1,
    /** Sides multiply the set count. */
    val sides: Sides = Sides.SINGLE,
    /** Rest between blocks in seconds. */
    val restSeconds: Int = 15,
    val instructions: String? = null,
    /** Must appear in every daily plan. */
    val mustAppearDaily: Boolean = false,
    /** Doable during desk work. */
    val deskFriendly: Boolean = false,
    val equipment: String? = null,
    val enabled: Boolean = true,
) {
    /**
     * Runs on every construction, deserialization included, so an invalid stored exercise fails to
     * load with IllegalArgumentException.
     */
    init {
        require(id.isNotBlank()) { "exercise id must not be blank" }
        require(sets >= 1) { "sets must be >= 1 for '$id'" }
        require(secondsPerRep >= 1) { "secondsPerRep must be >= 1 for '$id'" }
        require(restSeconds >= 0) { "restSeconds must be >= 0 for '$id'" }
        // Only the field used by this kind is checked; the other may stay 0, since secondsPerBlock
        // never reads it.
        when (kind) {
            ExerciseKind.HOLD -> require(holdSeconds >= 1) {
                "HOLD exercise '$id' needs holdSeconds >= 1"
            }

            ExerciseKind.REPS -> require(reps >= 1) {
                "REPS exercise '$id' needs reps >= 1"
            }
        }
    }

    /** Number of blocks (sets x side multiplier). */
    val blockCount: Int get() = sets * sides.multiplier

    /** Planned duration of a single block, in seconds. */
    val secondsPerBlock: Int
        get() = when (kind) {
            ExerciseKind.HOLD -> holdSeconds
            // Example: 10 reps at the default 3 seconds each give a 30-second block.
            ExerciseKind.REPS -> reps * secondsPerRep
        }

    /** Estimated total time including rest between blocks. */
    val estimatedSeconds: Int
        get() = blockCount * secondsPerBlock + (blockCount - 1).coerceAtLeast(0) * restSeconds
}
