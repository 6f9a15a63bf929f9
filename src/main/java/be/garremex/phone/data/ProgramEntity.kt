package be.garremex.phone.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The generated workout program: for one calendar day, the ordered exercises to do.
 */
@Entity(tableName = "programs")
data class ProgramEntity(
    @PrimaryKey val dateEpochDay: Long,
    /** Exercise ids in run order. */
    val exerciseIds: String,
    val generatedAtMillis: Long,
)
