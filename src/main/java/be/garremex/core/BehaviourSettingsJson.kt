package be.garremex.core

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Round-trip for [BehaviourSettings] through the shared [SyncProtocol.json] codec. A malformed blob
 * throws on decode.
 */
object BehaviourSettingsJson {
    /**
     * The explicit type argument fixes the serializer, so the output is exactly what decode reads
     * back.
     */
    fun encode(settings: BehaviourSettings): String =
        SyncProtocol.json.encodeToString<BehaviourSettings>(settings)

    fun decode(text: String): BehaviourSettings =
        SyncProtocol.json.decodeFromString<BehaviourSettings>(text)
}
