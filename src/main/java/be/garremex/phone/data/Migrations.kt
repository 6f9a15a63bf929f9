package be.garremex.phone.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema migrations for the phone database.
 *
 * MIGRATION_1_2 rebuilds `exercises` with a nullable `categoryId` column and adds the
 * `categories` table.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite cannot drop NOT NULL from an existing column, so the table is rebuilt under a new
        // name and the rows are copied. equipment comes later, in MIGRATION_5_6.
        db.execSQL("CREATE TABLE IF NOT EXISTS `exercises_new` (" +
            "`id` TEXT NOT NULL, `name` TEXT NOT NULL, `categoryId` TEXT, " +
            "`kind` TEXT NOT NULL, `holdSeconds` INTEGER NOT NULL, `reps` INTEGER NOT NULL, " +
            "`secondsPerRep` INTEGER NOT NULL, `sets` INTEGER NOT NULL, `sides` TEXT NOT NULL, " +
            "`restSeconds` INTEGER NOT NULL, `instructions` TEXT, `mustAppearDaily` INTEGER NOT NULL, " +
            "`deskFriendly` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Every existing exercise starts with a NULL categoryId.
        db.execSQL("INSERT INTO `exercises_new` (`id`, `name`, `categoryId`, `kind`, " +
            "`holdSeconds`, `reps`, `secondsPerRep`, `sets`, `sides`, `restSeconds`, " +
            "`instructions`, `mustAppearDaily`, `deskFriendly`, `enabled`) " +
            "SELECT `id`, `name`, NULL, `kind`, `holdSeconds`, `reps`, `secondsPerRep`, `sets`, " +
            "`sides`, `restSeconds`, `instructions`, `mustAppearDaily`, `deskFriendly`, `enabled` " +
            "FROM `exercises`")
        // The old table is dropped first so its name is free for the rename.
        db.execSQL("DROP TABLE `exercises`")
        db.execSQL("ALTER TABLE `exercises_new` RENAME TO `exercises`")
        // dailyTarget is added later by MIGRATION_4_5.
        db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (" +
            "`id` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, " +
            "`coverage` TEXT NOT NULL, PRIMARY KEY(`id`))")
    }
}

/**
 * Adds the duration actually timed per block. Nullable, so every completion logged before this
 * version is left untouched.
 */
val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `completions` ADD COLUMN `workSecondsPerBlock` INTEGER")
    }
}

val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `programs` (" +
            "`dateEpochDay` INTEGER NOT NULL, `exerciseIds` TEXT NOT NULL, " +
            "`generatedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`dateEpochDay`))")
    }
}

/**
 * Adds `origin` (where a completion came from: WATCH or PHONE) and the per-category daily target.
 *
 * Existing completions get `origin` WATCH.
 */
val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite needs a default to add a NOT NULL column. Existing completions become WATCH, and
        // existing categories get a target of 1.
        db.execSQL("ALTER TABLE `completions` ADD COLUMN `origin` TEXT NOT NULL DEFAULT 'WATCH'")
        db.execSQL("ALTER TABLE `categories` ADD COLUMN `dailyTarget` INTEGER NOT NULL DEFAULT 1")
    }
}

/** The user's own gear, per exercise. Nullable, so existing rows stand. */
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `exercises` ADD COLUMN `equipment` TEXT")
    }
}

/** Every migration of the phone database, in order. */
val PHONE_MIGRATIONS = arrayOf(
    MIGRATION_1_2,
    MIGRATION_2_3,
    MIGRATION_3_4,
    MIGRATION_4_5,
    MIGRATION_5_6,
)
