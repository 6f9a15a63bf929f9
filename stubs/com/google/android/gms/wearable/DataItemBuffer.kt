// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

/** Items answered by [DataClient.getDataItems]; unreadable once released. */
class DataItemBuffer internal constructor(items: List<DataItem>) : Iterable<DataItem> {
    private var items: List<DataItem>? = items

    override fun iterator(): Iterator<DataItem> = checkNotNull(items) { "buffer released" }.iterator()

    fun release() {
        items = null
    }
}
