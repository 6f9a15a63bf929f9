/*
 * Room access to stored completions: Flow queries that re-emit newest-first on each table change,
 * one-shot lists oldest-first, and a batch upsert keyed on rowId.
 */
package be.garremex.phone.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {

    @Query("SELECT * FROM completions ORDER BY completedAtMillis DESC")
    fun observeAll(): Flow<List<CompletionEntity>>

    /**
     * The bound is inclusive, so a record stamped exactly at sinceMillis is kept.
     */
    @Query("SELECT * FROM completions WHERE completedAtMillis >= :sinceMillis ORDER BY completedAtMillis DESC")
    fun observeSince(sinceMillis: Long): Flow<List<CompletionEntity>>

    @Query("SELECT * FROM completions ORDER BY completedAtMillis")
    suspend fun all(): List<CompletionEntity>

    /** All completions recorded with the given [origin]. */
    @Query("SELECT * FROM completions WHERE origin = :origin ORDER BY completedAtMillis")
    suspend fun byOrigin(origin: String): List<CompletionEntity>

    /**
     * A repeated rowId replaces its stored row rather than adding a duplicate.
     */
    @Upsert
    suspend fun upsertAll(records: List<CompletionEntity>)
}
