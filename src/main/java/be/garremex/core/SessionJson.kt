package be.garremex.core

/**
 * JSON form of a [SessionState], using the [SyncProtocol] JSON configuration.
 */
object SessionJson {
    /**
     * Encode and decode share SyncProtocol.json, so their settings always agree.
     */
    fun encode(state: SessionState): String =
        SyncProtocol.json.encodeToString(SessionState.serializer(), state)

    fun decode(text: String): SessionState =
        SyncProtocol.json.decodeFromString(SessionState.serializer(), text)
}
