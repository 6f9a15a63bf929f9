package be.garremex.phone.sync

import android.content.Context
import android.net.Uri
import android.util.Log

import be.garremex.core.SessionJson
import be.garremex.core.SessionState
import be.garremex.core.SyncProtocol

import com.google.android.gms.wearable.DataItemBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

import kotlinx.coroutines.tasks.await

/**
 * Moves a [SessionState] to the driver's other device over the Wear Data Layer.
 *
 * The payload is the JSON form of the state, not its fields, so the schema has exactly one
 * definition.
 *
 * Best effort: a failed publish is logged and reported as `false`.
 */
class SessionSync(private val context: Context) {

    suspend fun publish(state: SessionState): Boolean = try {
        val payload = SessionJson.encode(state)
        // A fixed path means each publish replaces this node's previous session item instead of
        // adding a new one; setUrgent asks for delivery without batching delay.
        val request = PutDataMapRequest.create(SyncProtocol.PATH_SESSION).apply {
            // The "payload" key is the one both SessionReceiverService and readLatest read back.
            dataMap.putString(SyncProtocol.KEY_PAYLOAD, payload)
        }.asPutDataRequest().setUrgent()
        Wearable.getDataClient(context).putDataItem(request).await()
        Log.i(TAG, "published session ${state.sessionId} rev ${state.revision} (${state.status})")
        true
    } catch (e: Exception) {
        Log.w(TAG, "session publish failed — the watch will not follow until the next action", e)
        false
    }

    /**
     * The session with the highest revision among the readable items on the Data Layer, or null.
     *
     * [DataItemBuffer.release] sits in a `finally` so the buffer is released whether or not it could
     * be read.
     */
    suspend fun readLatest(): SessionState? {
        val buffer: DataItemBuffer = try {
            val uri = Uri.Builder()
                .scheme("wear")
                .path(SyncProtocol.PATH_SESSION)
                .build()
            // A wear URI with no host matches this path on every node, so items from both devices
            // can come back.
            Wearable.getDataClient(context).getDataItems(uri).await()
        } catch (e: Exception) {
            Log.w(TAG, "could not read the session from the Data Layer", e)
            // Nothing was obtained yet, so there is no buffer to release.
            return null
        }
        // The outer catch also covers a failure thrown by the iteration or by release itself.
        return try {
            try {
                // Yields null when no item decodes; on equal revisions the first item read wins.
                buffer
                    .mapNotNull { item ->
                        DataMapItem.fromDataItem(item).dataMap.getString(SyncProtocol.KEY_PAYLOAD)?.let { payload ->
                            runCatching { SessionJson.decode(payload) }.getOrNull()
                        }
                    }
                    .maxByOrNull { it.revision }
            } finally {
                buffer.release()
            }
        } catch (e: Exception) {
            Log.w(TAG, "could not read the session from the Data Layer", e)
            null
        }
    }

    private companion object {
        const val TAG = "garremex.session"
    }
}
