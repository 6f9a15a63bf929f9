package be.garremex.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How an exercise is performed. */
@Serializable
enum class ExerciseKind {
    /**
     * The serialized names are lowercase, so renaming these constants leaves the JSON unchanged.
     */
    @SerialName("hold") HOLD,
    @SerialName("reps") REPS,
}
