// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

/** A [DataMap] to be written at [path]. */
class PutDataMapRequest private constructor(private val path: String) {
    val dataMap = DataMap()

    /** Takes a copy, so later changes to [dataMap] do not reach the request. */
    fun asPutDataRequest(): PutDataRequest = PutDataRequest(path, DataMap(dataMap))

    companion object {
        @JvmStatic
        fun create(path: String): PutDataMapRequest = PutDataMapRequest(path)
    }
}
