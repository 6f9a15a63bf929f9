package be.garremex.phone.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A user-defined exercise category. Exercises reference it by id via
 * [ExerciseEntity.categoryId]; deleting a category un-files its exercises
 * rather than deleting them.
 */
@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey val id: String,
    val name: String,
    val position: Int,
    /** The name of its [be.garremex.core.CategoryCoverage] constant, e.g. "ROTATE". */
    val coverage: String,
    /** Minimum number of distinct exercises from this category to enforce per day.
     *  Defaults to 1. */
    val dailyTarget: Int = 1,
)
