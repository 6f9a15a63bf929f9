package be.garremex.phone.sync

import android.content.Context
import android.util.Log
import be.garremex.core.ExerciseLibraryJson
import be.garremex.core.SyncProtocol
import be.garremex.phone.data.LibraryRepository
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.tasks.await

/**
 * Publishes the authored library to the watch as a data item.
 */
class LibraryPublisher(
    private val context: Context,
    private val repository: LibraryRepository,
) {

    /**
     * [force] adds a fresh timestamp key, so the item is written even when the encoded library
     * is unchanged.
     */
    suspend fun publish(force: Boolean = false): Boolean =
    try {
        val payload = repository.exportPayload()
        val json = ExerciseLibraryJson.encode(payload)
        val request = PutDataMapRequest.create(SyncProtocol.PATH_LIBRARY).apply {
            dataMap.putString(SyncProtocol.KEY_PAYLOAD, json)
            // The timestamp differs on every forced call. Without force, an unchanged library
            // encodes to the same data as the previous put.
            if (force) dataMap.putLong(SyncProtocol.KEY_FORCED_AT, System.currentTimeMillis())
        }
        // Asks the data layer to deliver now instead of batching.
        val item = request.asPutDataRequest().setUrgent()
        Wearable.getDataClient(context).putDataItem(item).await()
        Log.i(TAG, "published library: ${payload.exercises.size} exercises, ${json.length} bytes")
        true
    } catch (error: Exception) {
        Log.w(TAG, "library publish failed — the watch will be stale until the next edit", error)
        false
    }

    private companion object {
        const val TAG = "garremex.sync"
    }
}
