// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

/** Typed values under string keys. */
class DataMap() {
    private val values = LinkedHashMap<String, Any>()

    internal constructor(other: DataMap) : this() {
        values.putAll(other.values)
    }

    fun putString(key: String, value: String) {
        values[key] = value
    }

    fun putLong(key: String, value: Long) {
        values[key] = value
    }

    /** Null when the key is missing or holds another type. */
    fun getString(key: String): String? = values[key] as? String
}
