/*
 * Serializable container that pairs a format version, defaulting to 1, with completion records.
 */
package be.garremex.core

import kotlinx.serialization.Serializable

@Serializable
data class CompletionHistoryPayload(
    val version: Int = 1,
    val records: List<CompletionRecord>,
)
