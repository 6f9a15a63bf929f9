/*
 * Room entity for the exercises table, one row per string id. A null categoryId means the exercise
 * is unfiled, which CategoryDao.deleteAndUnfile sets when the category is removed.
 */
package be.garremex.phone.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "exercises")
data class ExerciseEntity(
    @PrimaryKey val id: String,
    val name: String,
    val categoryId: String?,
    val kind: String,
    val holdSeconds: Int,
    val reps: Int,
    val secondsPerRep: Int,
    val sets: Int,
    val sides: String,
    val restSeconds: Int,
    val instructions: String?,
    val mustAppearDaily: Boolean,
    val deskFriendly: Boolean,
    val enabled: Boolean,
    /** Equipment the exercise needs; null when unset. */
    val equipment: String? = null,
)
