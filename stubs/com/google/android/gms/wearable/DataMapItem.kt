// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

/** The [DataMap] a [DataItem] holds. */
class DataMapItem private constructor(val dataMap: DataMap) {
    companion object {
        /** A copy, so changing it leaves the stored item as it is. */
        @JvmStatic
        fun fromDataItem(dataItem: DataItem): DataMapItem = DataMapItem(DataMap(dataItem.dataMap))
    }
}
