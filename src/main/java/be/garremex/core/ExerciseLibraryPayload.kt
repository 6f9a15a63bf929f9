/*
 * Serializable bundle of exercises and optional categories; version defaults to 2 when absent.
 */
package be.garremex.core

import kotlinx.serialization.Serializable

@Serializable
data class ExerciseLibraryPayload(
    val version: Int = 2,
    val exercises: List<Exercise>,
    val categories: List<Category> = emptyList(),
)
