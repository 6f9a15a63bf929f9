/*
 * Converts a ProgramWindowPayload to and from JSON text, both directions using SyncProtocol.json's
 * shared settings.
 */
package be.garremex.core

object ProgramWindowJson {
    fun encode(payload: ProgramWindowPayload): String =
        SyncProtocol.json.encodeToString(ProgramWindowPayload.serializer(), payload)

    /**
     * Malformed JSON makes the serializer throw instead of returning a payload.
     */
    fun decode(text: String): ProgramWindowPayload =
        SyncProtocol.json.decodeFromString(ProgramWindowPayload.serializer(), text)
}
