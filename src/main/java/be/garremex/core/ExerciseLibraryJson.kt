package be.garremex.core

import kotlinx.serialization.json.Json

/**
 * JSON (de)serialization for the exercise library.
 *
 *  - Decoding ignores unknown keys.
 *  - Defaults are always encoded.
 *  - Output is pretty-printed.
 */
object ExerciseLibraryJson {

    /** Shared JSON format. */
    val format: Json = Json {
        // Unknown keys are skipped so documents with extra fields still decode.
        ignoreUnknownKeys = true
        // Defaults are written so encoded documents list every field.
        encodeDefaults = true
        prettyPrint = true
    }

    /** Parses a library JSON document. Throws [SerializationException] on malformed input. */
    fun decode(text: String): ExerciseLibraryPayload = format.decodeFromString(text)

    /** Serializes a payload to a library JSON document. */
    fun encode(payload: ExerciseLibraryPayload): String = format.encodeToString(payload)
}
