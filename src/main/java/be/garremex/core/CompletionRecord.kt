/*
 * Serializable entry for one exercise completion; when a field is absent on decode, completed
 * defaults to true and workSecondsPerBlock to null.
 */
package be.garremex.core

import kotlinx.serialization.Serializable

@Serializable
data class CompletionRecord(
    val exerciseId: String,
    val completedAtMillis: Long,
    val source: CompletionSource,
    val completed: Boolean = true,
    val workSecondsPerBlock: Int? = null,
)
