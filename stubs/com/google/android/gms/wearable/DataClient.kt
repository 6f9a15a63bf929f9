// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Reads and writes the items of one Data Layer as the node [node]. */
class DataClient internal constructor(
    private val items: MutableMap<String, DataItem>,
    private val node: String,
) {
    /** Stores the item as wear://node/path; a later put on the same path replaces it. */
    fun putDataItem(request: PutDataRequest): Task<DataItem> {
        val uri = Uri.Builder().scheme("wear").authority(node).path(request.path).build()
        val item = DataItem(uri, DataMap(request.dataMap))
        synchronized(items) { items[uri.toString()] = item }
        return Tasks.forResult(item)
    }

    /** The items on the path of [uri]: from its host's node, or from every node when it has no host. */
    fun getDataItems(uri: Uri): Task<DataItemBuffer> {
        val found = synchronized(items) {
            items.values.filter {
                it.uri.path == uri.path && (uri.authority == null || it.uri.authority == uri.authority)
            }
        }
        return Tasks.forResult(DataItemBuffer(found))
    }
}
