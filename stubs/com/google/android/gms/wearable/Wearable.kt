// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

import android.content.Context
import java.util.WeakHashMap

/**
 * One Data Layer per running application, shared by every client made from it. Each Context handed
 * to [getDataClient] is a node of its own: the app passes its Application (the phone), a test passes
 * another Context to play the watch.
 */
object Wearable {
    private val layers = WeakHashMap<Context, MutableMap<String, DataItem>>()

    @JvmStatic
    fun getDataClient(context: Context): DataClient = synchronized(layers) {
        val items = layers.getOrPut(context.applicationContext) { LinkedHashMap() }
        DataClient(items, Integer.toHexString(System.identityHashCode(context)))
    }
}
