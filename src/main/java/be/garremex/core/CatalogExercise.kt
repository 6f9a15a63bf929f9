package be.garremex.core

import kotlinx.serialization.Serializable

/** One exercise as written in the bundled JSON catalog. */
@Serializable
data class CatalogExercise(
    val id: String,
    val name: String,
    val bodyArea: String,
    val focus: CatalogFocus,
    val cues: String,
    val kind: ExerciseKind,
    val suggestedReps: Int = 0,
    val suggestedHoldSeconds: Int = 0,
    val suggestedSets: Int = 1,
    val sides: Sides = Sides.SINGLE,
    val deskFriendly: Boolean = false,
) {
    /**
     * Maps to an [Exercise] under [categoryId] (`null` = uncategorised). [id] is supplied by the caller;
     * the catalog's suggested values fill the exercise's fields and [kind] is copied as is.
     */
    fun toExercise(id: String, categoryId: String? = null): Exercise = Exercise(
        id = id,
        name = name,
        categoryId = categoryId,
        kind = kind,
        holdSeconds = suggestedHoldSeconds,
        reps = suggestedReps,
        sets = suggestedSets,
        sides = sides,
        instructions = cues,
        deskFriendly = deskFriendly,
    )
}
