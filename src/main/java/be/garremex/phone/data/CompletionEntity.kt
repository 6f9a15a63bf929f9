package be.garremex.phone.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * rowId is the primary key, so upserting a record with the same rowId replaces it instead of
 * adding another.
 */
@Entity(tableName = "completions")
data class CompletionEntity(
    @PrimaryKey val rowId: String,
    val exerciseId: String,
    val completedAtMillis: Long,
    val source: String,
    val completed: Boolean,
    /** Seconds of work per block; null when not recorded. */
    val workSecondsPerBlock: Int? = null,
    /** Where the record came from; defaults to "WATCH". */
    val origin: String = "WATCH",
)
