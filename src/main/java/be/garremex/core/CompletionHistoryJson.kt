package be.garremex.core

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * JSON (de)serialization for the completion-history payload.
 *
 * Uses the shared [SyncProtocol.json] configuration.
 */
object CompletionHistoryJson {
    fun encode(payload: CompletionHistoryPayload): String =
        SyncProtocol.json.encodeToString<CompletionHistoryPayload>(payload)

    /**
     * Malformed or mismatched text throws instead of returning a partial payload; callers must
     * handle the failure.
     */
    fun decode(text: String): CompletionHistoryPayload =
        SyncProtocol.json.decodeFromString<CompletionHistoryPayload>(text)
}
