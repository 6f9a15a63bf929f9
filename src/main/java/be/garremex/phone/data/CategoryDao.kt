/*
 * Room queries for the categories table: position-ordered reads, either as a Flow that re-emits on
 * change or as a one-shot list, plus upserts and a deletion that first un-files the category's
 * exercises.
 */
package be.garremex.phone.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {

    @Query("SELECT * FROM categories ORDER BY position")
    fun observeAll(): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories ORDER BY position")
    suspend fun all(): List<CategoryEntity>

    @Upsert
    suspend fun upsert(category: CategoryEntity)

    @Query("DELETE FROM categories WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("UPDATE exercises SET categoryId = NULL WHERE categoryId = :id")
    suspend fun unfileExercisesIn(id: String)

    @Transaction
    suspend fun deleteAndUnfile(id: String) {
        unfileExercisesIn(id)
        deleteById(id)
    }

    /**
     * An empty table yields 0; positions 0, 1 and 4 yield 5.
     */
    @Query("SELECT COALESCE(MAX(position), -1) + 1 FROM categories")
    suspend fun nextPosition(): Int
}
