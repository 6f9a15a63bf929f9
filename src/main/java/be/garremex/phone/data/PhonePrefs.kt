/*
 * Keeps three phone settings in a private SharedPreferences file; each getter reads the stored
 * value fresh, and each setter writes through an edit that applies in the background.
 */
package be.garremex.phone.data

import android.content.Context
import androidx.core.content.edit
import be.garremex.core.BehaviourSettings
import be.garremex.core.BehaviourSettingsJson

class PhonePrefs(context: Context) {
    private val prefs = context.getSharedPreferences("garremex-phone", Context.MODE_PRIVATE)

    var hasSeenTour: Boolean
        get() = prefs.getBoolean(KEY_SEEN_TOUR, false)
        set(value) = prefs.edit { putBoolean(KEY_SEEN_TOUR, value) }

    var themeMode: ThemeMode
        get() = runCatching { ThemeMode.valueOf(prefs.getString(KEY_THEME, null).orEmpty()) }
            .getOrDefault(ThemeMode.SYSTEM)
        set(value) = prefs.edit { putString(KEY_THEME, value.name) }

    var behaviour: BehaviourSettings
        get() {
            // With nothing stored, defaults come back without decoding; a string that fails to
            // decode also yields defaults and stays stored until the next set.
            val raw = prefs.getString(KEY_BEHAVIOUR, null) ?: return BehaviourSettings()
            return runCatching { BehaviourSettingsJson.decode(raw) }
                .getOrElse { BehaviourSettings() }
        }
        set(value) = prefs.edit {
            putString(KEY_BEHAVIOUR, BehaviourSettingsJson.encode(value))
        }

    private companion object {
        const val KEY_SEEN_TOUR = "has_seen_tour"
        const val KEY_THEME = "theme_mode"
        const val KEY_BEHAVIOUR = "behaviour_settings"
    }
}
