// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

/** A change to [dataItem], handed to a [WearableListenerService]. */
class DataEvent(val type: Int, val dataItem: DataItem) {
    companion object {
        const val TYPE_CHANGED = 1
    }
}
