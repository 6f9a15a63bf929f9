package be.garremex.phone.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface ProgramDao {
    /**
     * dateEpochDay is the primary key, so this replaces that day's program.
     */
    @Upsert
    suspend fun upsert(program: ProgramEntity)

    @Query("SELECT * FROM programs WHERE dateEpochDay = :dateEpochDay")
    suspend fun forDay(dateEpochDay: Long): ProgramEntity?

    /** Emits again whenever the programs table changes. */
    @Query("SELECT * FROM programs WHERE dateEpochDay = :dateEpochDay")
    fun observeDay(dateEpochDay: Long): Flow<ProgramEntity?>

    @Query("SELECT * FROM programs WHERE dateEpochDay BETWEEN :fromEpochDay AND :toEpochDay")
    suspend fun between(fromEpochDay: Long, toEpochDay: Long): List<ProgramEntity>

    /**
     * The given day and every later day; earlier days are kept.
     */
    @Query("DELETE FROM programs WHERE dateEpochDay >= :fromEpochDay")
    suspend fun deleteFrom(fromEpochDay: Long)
}
