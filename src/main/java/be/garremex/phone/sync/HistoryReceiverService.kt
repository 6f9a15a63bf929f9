/*
 * Listens for data-layer changes, decodes the completion-history payload found under the history
 * path, merges its records into the repository with mirrorFromWatch and then republishes programs
 * through the container's programPublisher. Both calls run in order inside one runBlocking, so the
 * program publish starts only after the merge has returned.
 */
package be.garremex.phone.sync

import android.util.Log
import be.garremex.core.CompletionHistoryJson
import be.garremex.core.SyncProtocol
import be.garremex.phone.PhoneApplication
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.WearableListenerService
import kotlinx.coroutines.runBlocking

/**
 * Merges history arriving from the watch and republishes the phone's programs afterwards.
 */
class HistoryReceiverService : WearableListenerService() {

    override fun onDataChanged(events: DataEventBuffer) {
        for (event in events) {
            // Deleted items are ignored, and only changed items are handled.
            if (event.type != DataEvent.TYPE_CHANGED) continue
            if (event.dataItem.uri.path != SyncProtocol.PATH_HISTORY) continue
            // Items without a payload string are skipped rather than treated as an error.
            val json = DataMapItem.fromDataItem(event.dataItem).dataMap.getString(SyncProtocol.KEY_PAYLOAD)
                ?: continue
            try {
                val payload = CompletionHistoryJson.decode(json)
                val app = application as PhoneApplication
                val container = app.container
                val repository = container.repository
                // runBlocking holds the listener's thread until both suspend calls finish.
                runBlocking {
                    repository.mirrorFromWatch(payload.records)
                    container.programPublisher.publish()
                }
                Log.i(TAG, "received ${payload.records.size} completions from the watch")
            } catch (error: Exception) {
                Log.w(TAG, "could not apply a history payload", error)
            }
        }
    }

    private companion object {
        const val TAG = "garremex.sync"
    }
}
