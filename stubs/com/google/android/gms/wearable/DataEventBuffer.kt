// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

/** The events of one delivery to [WearableListenerService.onDataChanged]. */
class DataEventBuffer(private val events: List<DataEvent>) : Iterable<DataEvent> {
    override fun iterator(): Iterator<DataEvent> = events.iterator()
}
