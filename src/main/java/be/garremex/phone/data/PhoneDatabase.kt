/*
 * Room database for the phone app over four tables at schema version 6, with one DAO per table;
 * build opens garremex-phone.db and registers PHONE_MIGRATIONS so Room can upgrade an existing
 * file from an older version.
 */
package be.garremex.phone.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/** The phone-side Room database. */
@Database(
    entities = [ExerciseEntity::class, CategoryEntity::class, CompletionEntity::class, ProgramEntity::class],
    version = 6,
    exportSchema = true,
)
abstract class PhoneDatabase : RoomDatabase() {
    abstract fun libraryDao(): LibraryDao
    abstract fun categoryDao(): CategoryDao
    abstract fun historyDao(): HistoryDao
    abstract fun programDao(): ProgramDao

    companion object {
        /**
         * Each call builds a separate instance over the same file, so create it once and share it.
         */
        fun build(context: Context): PhoneDatabase =
            Room.databaseBuilder(context, PhoneDatabase::class.java, "garremex-phone.db")
                .addMigrations(*PHONE_MIGRATIONS)
                .build()
    }
}
