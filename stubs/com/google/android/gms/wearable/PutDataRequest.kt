// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

/** The data for one put at [path]. */
class PutDataRequest internal constructor(internal val path: String, internal val dataMap: DataMap) {
    /** Every put is stored at once here, so there is no batching to skip. */
    fun setUrgent(): PutDataRequest = this
}
