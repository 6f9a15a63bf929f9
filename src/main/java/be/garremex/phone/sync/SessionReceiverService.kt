package be.garremex.phone.sync

import android.util.Log

import be.garremex.core.SessionJson
import be.garremex.core.SyncProtocol
import be.garremex.phone.PhoneApplication

import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.WearableListenerService

/**
 * Applies a session change the watch sent.
 *
 * Only changed DataItems on the session path are looked at; their payload goes straight to the
 * session repository.
 */
class SessionReceiverService : WearableListenerService() {

    override fun onDataChanged(events: DataEventBuffer) {
        for (event in events) {
            // Deleted items are skipped, so removing the session item never clears the phone's
            // session.
            if (event.type != DataEvent.TYPE_CHANGED) continue
            // Must match the path SessionSync publishes on; items on other paths are ignored.
            if (event.dataItem.uri.path != SyncProtocol.PATH_SESSION) continue
            // An item without a "payload" string is skipped silently rather than logged as a
            // failure.
            val payload = DataMapItem.fromDataItem(event.dataItem).dataMap.getString(SyncProtocol.KEY_PAYLOAD)
                ?: continue
            try {
                val incoming = SessionJson.decode(payload)
                // The cast sits inside the try, so a failure here is logged and the remaining
                // events are still processed.
                val application = getApplication() as PhoneApplication
                application.container.session.acceptFromPeer(incoming)
                Log.i(TAG, "session ${incoming.sessionId} rev ${incoming.revision} from peer")
            } catch (e: Exception) {
                // Never let one bad payload take the whole listener down with it.
                Log.w(TAG, "could not apply a session payload", e)
            }
        }
    }

    private companion object { const val TAG = "garremex.session" }
}
