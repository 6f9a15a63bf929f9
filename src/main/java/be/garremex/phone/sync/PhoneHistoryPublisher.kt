/*
 * Reads the repository's own history, keeps the newest records up to
 * SyncProtocol.MAX_HISTORY_RECORDS, encodes them and writes them as an urgent data item. It
 * returns true when the put succeeds or there is nothing to send, and false when any step throws.
 */
package be.garremex.phone.sync

import android.content.Context
import android.util.Log
import be.garremex.core.CompletionHistoryJson
import be.garremex.core.CompletionHistoryPayload
import be.garremex.core.SyncProtocol
import be.garremex.phone.data.LibraryRepository
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.tasks.await

/**
 * Publishes the phone-authored completions to the watch.
 */
class PhoneHistoryPublisher(
    private val context: Context,
    private val repository: LibraryRepository,
) {

    /**
     * Sorting comes before take, so the newest are kept: with a cap of 2 and completions at 100,
     * 300 and 200, the records at 300 and 200 are sent.
     */
    suspend fun publish(): Boolean =
    try {
        // Only phone-authored records travel here.
        val eligible = repository.ownHistory()
            .sortedByDescending { it.completedAtMillis }
            // Bounded to the most recent completions.
            .take(SyncProtocol.MAX_HISTORY_RECORDS)
        // An empty history writes nothing and still returns true, so any earlier item at this path
        // stays.
        if (eligible.isNotEmpty()) {
            val json = CompletionHistoryJson.encode(CompletionHistoryPayload(records = eligible))
            // This path differs from "/garremex/history", the only path HistoryReceiverService
            // accepts.
            val request = PutDataMapRequest.create(SyncProtocol.PATH_HISTORY_PHONE).apply {
                dataMap.putString(SyncProtocol.KEY_PAYLOAD, json)
            }
            val item = request.asPutDataRequest().setUrgent()
            // await suspends until the put task finishes, and a failed task throws into the catch
            // below.
            Wearable.getDataClient(context).putDataItem(item).await()
            Log.i(TAG, "published ${eligible.size} phone-authored completions, ${json.length} bytes")
        }
        true
    } catch (error: Exception) {
        Log.w(TAG, "phone history publish failed — the watch will lag until the next one", error)
        false
    }

    private companion object {
        const val TAG = "garremex.sync"
    }
}
