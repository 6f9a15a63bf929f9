package be.garremex.phone.sync

import android.content.Context
import android.util.Log
import be.garremex.core.ProgramWindowJson
import be.garremex.core.SyncProtocol
import be.garremex.phone.domain.ProgramWindowService
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.tasks.await

/**
 * Publishes a window of generated programs to the watch.
 */
class ProgramPublisher(
    private val context: Context,
    private val service: ProgramWindowService,
) {

    /**
     * Regenerates and publishes. Returns whether something went out.
     */
    suspend fun publish(): Boolean =
    try {
        // Regeneration runs on every call, even when the put later fails.
        val payload = service.regenerate()
        // An empty window writes nothing and returns false, so any earlier item at
        // "/garremex/programs" stays in place.
        if (payload.days.isEmpty()) {
            Log.i(TAG, "no program window to publish — nothing enabled in the library")
            false
        } else {
            val json = ProgramWindowJson.encode(payload)
            val request = PutDataMapRequest.create(SyncProtocol.PATH_PROGRAMS).apply {
                dataMap.putString(SyncProtocol.KEY_PAYLOAD, json)
            }
            val item = request.asPutDataRequest().setUrgent()
            Wearable.getDataClient(context).putDataItem(item).await()
            Log.i(TAG, "published ${payload.days.size} days of programs, ${json.length} bytes")
            true
        }
    } catch (error: Exception) {
        Log.w(TAG, "program publish failed — the watch will fall back to its own generation", error)
        false
    }

    private companion object {
        const val TAG = "garremex.sync"
    }
}
