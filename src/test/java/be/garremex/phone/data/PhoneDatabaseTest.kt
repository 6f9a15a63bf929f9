/*
 * Exercises the Room-backed PhoneDatabase through LibraryRepository under Robolectric with a plain
 * Application, so no app start-up runs. It covers exercise upserts, reads, observation and
 * deletion; category positions and deletion; deduplication of completion history and the split of
 * own history from mirrored history; the per-day programme cache; and migration of a hand-built
 * version 5 file to version 6. The database is created only on first repository use.
 */
package be.garremex.phone.data

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import be.garremex.core.CategoryCoverage
import be.garremex.core.CompletionRecord
import be.garremex.core.CompletionSource
import be.garremex.core.DailyProgram
import be.garremex.core.Exercise
import be.garremex.core.ExerciseKind
import be.garremex.core.ProgramDay
import be.garremex.core.ProgramItem
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The Room database as PhoneContainer joins it, through LibraryRepository; no app start. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class PhoneDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: PhoneDatabase
    /**
     * Building lazily lets the migration test write the old file before the database opens. db is
     * assigned as a side effect so that close and the version check can reach it.
     */
    private val repo by lazy {
        db = PhoneDatabase.build(context)
        LibraryRepository(db.libraryDao(), db.categoryDao(), db.historyDao(), db.programDao())
    }

    /**
     * Closing only when repo was touched avoids reading a lateinit db that was never set.
     */
    @After fun close() { if (::db.isInitialized) db.close() }

    private fun ex(id: String, enabled: Boolean = true, categoryId: String? = null) =
        Exercise(id, id, categoryId, ExerciseKind.HOLD, holdSeconds = 20, enabled = enabled, instructions = "i")

    @Test fun savesReadsObservesAndDeletesExercises() = runBlocking {
        repo.save(ex("b"))
        repo.save(ex("a", enabled = false))
        // Saving an existing id replaces that row instead of adding a second one.
        repo.save(ex("b").copy(name = "renamed", equipment = "band"))
        // a comes back first even though b was saved first, and a disabled exercise is still
        // listed.
        assertEquals(listOf("a" to false, "renamed" to true), repo.observeLibrary().first().map { it.name to it.enabled })
        assertEquals(ex("a", enabled = false), repo.byId("a"))
        repo.delete("a")
        assertNull(repo.byId("a"))
        // After deleting a, the one-shot read holds only the updated b.
        assertEquals(listOf(ex("b").copy(name = "renamed", equipment = "band")), repo.libraryOnce())
    }

    @Test fun categoriesTakeNextPositionsAndDeletingOneUnfilesItsExercises() = runBlocking {
        // The names carry surrounding spaces, and the later check sees them without, so creation
        // trims them.
        val made = listOf("Neck", "Back", "Hips").map { repo.createCategory(" $it ", CategoryCoverage.ROTATE) }
        // Positions are handed out 0, 1, 2 in creation order.
        assertEquals(listOf(0, 1, 2), repo.categoriesOnce().map { it.position })
        repo.save(ex("x", categoryId = made[1].id))
        repo.deleteCategory(made[1].id)
        assertEquals(listOf("Neck", "Hips"), repo.observeCategories().first().map { it.name })
        // Deleting the category Back keeps x but clears its categoryId.
        assertEquals(ex("x"), repo.byId("x"))
    }

    @Test fun historyKeepsOneRowPerSyncKeyAndOwnHistoryIsPhoneOnlyBothOldestFirst() = runBlocking {
        val mine = CompletionRecord("a", 1_000, CompletionSource.DAILY_PROGRAM)
        val watch = CompletionRecord("a", 2_000, CompletionSource.NUDGE, workSecondsPerBlock = 30)
        val later = CompletionRecord("b", 3_000, CompletionSource.DAILY_PROGRAM)
        repo.recordLocalCompletions(listOf(later, mine))
        // Recording mine again leaves a single row, since rows are keyed by syncKey.
        repo.recordLocalCompletions(listOf(mine))
        repo.mirrorFromWatch(listOf(watch))
        // Rows come back by completion time, 1 000, 2 000, 3 000, although later was recorded
        // first.
        assertEquals(listOf(mine, watch, later), repo.historyOnce())
        // The mirrored watch record is left out of own history.
        assertEquals(listOf(mine, later), repo.ownHistory())
    }

    @Test fun programCacheIsReplacedFromADateOn() = runBlocking {
        val day = LocalDate.of(2025, 3, 10)
        fun program(offset: Long, vararg ids: String) =
            DailyProgram(day.plusDays(offset), ids.mapIndexed { i, id -> ProgramItem(ex(id), i) })
        repo.replaceProgramsFrom(day.minusDays(1), listOf(program(-1, "old"), program(0, "old"), program(2, "old")))
        repo.replaceProgramsFrom(day, listOf(program(0, "a", "b"), program(1, "c")))
        // The programme for the day before survives. Day 0 is replaced, and the old day +2 entry
        // is gone even though the new list does not cover that day.
        assertEquals(
            listOf(listOf("old"), listOf("a", "b"), listOf("c")),
            repo.programsBetween(day.minusDays(1), day.plusDays(2)).map { it.exerciseIds },
        )
        // cachedProgram gives only the epoch day and the ids, not the exercises.
        assertEquals(ProgramDay(day.toEpochDay(), listOf("a", "b")), repo.cachedProgram(day))
    }

    @Test fun aVersion5DatabaseMigratesToVersion6WithItsRows() = runBlocking {
        // The old file is written under the name the later checks expect PhoneDatabase.build to
        // open, before repo first touches it.
        val file = context.getDatabasePath("garremex-phone.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            listOf(
                "CREATE TABLE `exercises` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `categoryId` TEXT, `kind` TEXT NOT NULL, `holdSeconds` INTEGER NOT NULL, `reps` INTEGER NOT NULL, `secondsPerRep` INTEGER NOT NULL, `sets` INTEGER NOT NULL, `sides` TEXT NOT NULL, `restSeconds` INTEGER NOT NULL, `instructions` TEXT, `mustAppearDaily` INTEGER NOT NULL, `deskFriendly` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                "CREATE TABLE `categories` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `coverage` TEXT NOT NULL, `dailyTarget` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`))",
                "CREATE TABLE `completions` (`rowId` TEXT NOT NULL, `exerciseId` TEXT NOT NULL, `completedAtMillis` INTEGER NOT NULL, `source` TEXT NOT NULL, `completed` INTEGER NOT NULL, `workSecondsPerBlock` INTEGER, `origin` TEXT NOT NULL DEFAULT 'WATCH', PRIMARY KEY(`rowId`))",
                "CREATE INDEX `index_completions_completedAtMillis` ON `completions` (`completedAtMillis`)",
                "CREATE INDEX `index_completions_exerciseId` ON `completions` (`exerciseId`)",
                "CREATE TABLE `programs` (`dateEpochDay` INTEGER NOT NULL, `exerciseIds` TEXT NOT NULL, `generatedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`dateEpochDay`))",
                "INSERT INTO exercises VALUES ('x', 'x', 'c', 'HOLD', 20, 0, 3, 1, 'SINGLE', 15, 'i', 0, 0, 1)",
                "INSERT INTO categories VALUES ('c', 'Neck', 0, 'COVER_DAILY', 2)",
                "INSERT INTO completions VALUES ('k', 'x', 5, 'NUDGE', 1, NULL, 'PHONE')",
                "INSERT INTO programs VALUES (20000, 'x', 7)",
            ).forEach(old::execSQL)
            // Marking the file as version 5 is what makes opening it run the migration to 6.
            old.version = 5
        }
        // The old row keeps its values, and equipment, which the version 5 table lacks, comes back
        // unset.
        assertEquals(listOf(ex("x", categoryId = "c")), repo.libraryOnce())
        assertEquals(CategoryCoverage.COVER_DAILY to 2, repo.categoriesOnce().single().let { it.coverage to it.dailyTarget })
        // The PHONE-origin row counts as own history, and its NULL work time stays null.
        assertEquals(listOf(CompletionRecord("x", 5, CompletionSource.NUDGE)), repo.ownHistory())
        assertEquals(ProgramDay(20000, listOf("x")), repo.cachedProgram(LocalDate.ofEpochDay(20000)))
        // The opened file now reports version 6.
        assertEquals(6, db.openHelper.readableDatabase.version)
    }
}
