/*
 * Encodes the settings supplied by the injected read function as JSON and writes them as an urgent
 * Data Layer item on the settings path. Any exception becomes a logged warning and false; success
 * logs and returns true.
 */
package be.garremex.phone.sync

import android.content.Context
import android.util.Log

import be.garremex.core.BehaviourSettings
import be.garremex.core.BehaviourSettingsJson
import be.garremex.core.SyncProtocol

import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

import kotlinx.coroutines.tasks.await

/**
 * Publishes [BehaviourSettings] to the watch.
 *
 * The whole object travels, never a single field.
 */
class SettingsPublisher(
    private val context: Context,
    private val read: () -> BehaviourSettings,
) {
    /**
     * Best-effort, like [SessionSync.publish]: a failed publish is logged and reported as `false`.
     */
    suspend fun publish(): Boolean = try {
        // read() runs inside the try, so a failure while supplying the settings also yields false
        // instead of propagating.
        val settings = read()
        val payload = BehaviourSettingsJson.encode(settings)
        val request = PutDataMapRequest.create(SyncProtocol.PATH_SETTINGS).apply {
            dataMap.putString(SyncProtocol.KEY_PAYLOAD, payload)
        }.asPutDataRequest().setUrgent()
        // await suspends until the put task finishes, and a failed task throws into the catch
        // below.
        Wearable.getDataClient(context).putDataItem(request).await()
        Log.i(TAG, "published settings: ${settings.nudgeMode}, ${settings.nudgeTimes.size} times")
        true
    } catch (e: Exception) {
        Log.w(TAG, "settings publish failed — the watch keeps its previous settings", e)
        false
    }

    private companion object {
        const val TAG = "garremex.sync"
    }
}
