package be.garremex.core

import kotlinx.serialization.Serializable

/** The whole catalog: a versioned list of exercises. */
@Serializable
data class CatalogPayload(
    val version: Int = 1,
    val exercises: List<CatalogExercise>,
)
