package be.garremex.core

import kotlinx.serialization.decodeFromString

/**
 * Loads the bundled exercise catalog (`/exercise_catalog.json`) from the classpath.
 */
object Catalog {
    /** Classpath location of the bundled catalog. */
    const val RESOURCE_PATH = "/exercise_catalog.json"

    /**
     * The leading slash resolves from the classpath root, not this package. A missing resource
     * throws IllegalStateException, and use closes the reader after reading.
     */
    fun readJson(): String =
        Catalog::class.java.getResourceAsStream(RESOURCE_PATH)?.bufferedReader()?.use { it.readText() }
            ?: error("bundled catalog missing from the classpath at $RESOURCE_PATH")

    /** The full catalog, parsed through the shared [SyncProtocol.json] codec. */
    fun load(): List<CatalogExercise> =
        SyncProtocol.json.decodeFromString<CatalogPayload>(readJson()).exercises

    /** The distinct body areas in the catalog, in first-seen order. */
    fun bodyAreas(entries: List<CatalogExercise> = load()): List<String> =
        entries.map { it.bodyArea }.distinct()
}
