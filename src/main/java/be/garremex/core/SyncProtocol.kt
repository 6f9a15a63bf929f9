package be.garremex.core

import kotlinx.serialization.json.Json

// =====================================================================
// Synchronisation
// =====================================================================

/**
 * Constantes du protocole de synchronisation.
 *
 * Les chemins sont préfixés `/garremex/`.
 */
object SyncProtocol {

    // ---- Chemins -----------------------------------------------------

    /** Bibliothèque d'exercices. */
    const val PATH_LIBRARY = "/garremex/library"

    /** Programmes. */
    const val PATH_PROGRAMS = "/garremex/programs"

    /** Réglages. */
    const val PATH_SETTINGS = "/garremex/settings"

    /** État de la session en cours. */
    const val PATH_SESSION = "/garremex/session"

    /** Historique des complétions. */
    const val PATH_HISTORY = "/garremex/history"

    /** Miroir de l'historique du téléphone, distinct de [PATH_HISTORY]. */
    const val PATH_HISTORY_PHONE = "/garremex/history-phone"

    // ---- Clés de la payload ------------------------------------------

    const val KEY_PAYLOAD   = "payload"
    /**
     * Both ends of the sync protocol read and write payloads under these key strings. Renaming one
     * on a single side means the other side no longer finds that value.
     */
    const val KEY_FORCED_AT = "forcedAt"

    // ---- Sérialisation -----------------------------------------------

    val json: Json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    // ---- Limites ------------------------------------------------------

    /** Nombre maximal d'enregistrements d'historique. */
    const val MAX_HISTORY_RECORDS = 500

    /** Fenêtre (en jours) de programmes. */
    const val PROGRAM_WINDOW_DAYS = 7
}
