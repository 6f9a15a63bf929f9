package be.garremex.phone.data

import be.garremex.core.Category
import be.garremex.core.CategoryCoverage
import be.garremex.core.CompletionRecord
import be.garremex.core.DailyProgram
import be.garremex.core.Exercise
import be.garremex.core.ExerciseLibraryPayload
import be.garremex.core.ProgramDay
import be.garremex.core.getSyncKey
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Owns the exercise library on the phone side. Reads/writes the local Room store and bridges it
 * to the shared domain model.
 */
class LibraryRepository(
    private val libraryDao: LibraryDao,
    private val categoryDao: CategoryDao,
    private val historyDao: HistoryDao,
    private val programDao: ProgramDao,
) {

    // ---- Categories ----

    fun observeCategories(): Flow<List<Category>> = categoryDao.observeAll().map { rows -> rows.map(CategoryEntity::toDomain) }

    suspend fun saveCategory(category: Category) = categoryDao.upsert(category.toEntity())

    /** Creates a new category and returns it. */
    suspend fun createCategory(name: String, coverage: CategoryCoverage): Category {
        // newId receives the untrimmed name, while the stored name is trimmed. The position comes
        // from nextPosition.
        val category = Category(
            id = newId(name),
            name = name.trim(),
            position = categoryDao.nextPosition(),
            coverage = coverage,
        )
        categoryDao.upsert(category.toEntity())
        return category
    }

    /** Deletes a category and unfiles its exercises. */
    suspend fun deleteCategory(id: String) = categoryDao.deleteAndUnfile(id)

    // ---- Exercise library ----

    fun observeLibrary(): Flow<List<Exercise>> = libraryDao.observeAll().map { rows -> rows.map(ExerciseEntity::toDomain) }

    /**
     * Returns null when no row has this id.
     */
    suspend fun byId(id: String): Exercise? = libraryDao.byId(id)?.toDomain()

    suspend fun save(exercise: Exercise) = libraryDao.upsert(exercise.toEntity())

    suspend fun delete(id: String) = libraryDao.deleteById(id)

    // ---- Completion history ----

    /** All stored completion history, from every origin. */
    fun observeHistory(): Flow<List<CompletionRecord>> =
        historyDao.observeAll().map { rows -> rows.map(CompletionEntity::toDomain) }

    /** Stores completions received from the watch. */
    suspend fun mirrorFromWatch(records: List<CompletionRecord>) = upsertHistory(records, "WATCH")

    /** Records this phone's own completions. */
    suspend fun recordLocalCompletions(records: List<CompletionRecord>) = upsertHistory(records, "PHONE")

    /** The phone's own history. */
    suspend fun ownHistory(): List<CompletionRecord> =
        historyDao.byOrigin("PHONE").map(CompletionEntity::toDomain)

    /**
     * The origin string is stored on each row so ownHistory can select "PHONE" rows; it must match
     * the literal passed to byOrigin. Each row carries getSyncKey(record) as its key value.
     */
    private suspend fun upsertHistory(records: List<CompletionRecord>, origin: String) {
        historyDao.upsertAll(
            records.map { record ->
                CompletionEntity(
                    getSyncKey(record),
                    record.exerciseId,
                    record.completedAtMillis,
                    record.source.name,
                    record.completed,
                    record.workSecondsPerBlock,
                    origin,
                )
            },
        )
    }

    // ---- One-shot snapshots ----

    suspend fun exportPayload(): ExerciseLibraryPayload =
        ExerciseLibraryPayload(exercises = libraryOnce(), categories = categoriesOnce())

    suspend fun libraryOnce(): List<Exercise> = libraryDao.all().map(ExerciseEntity::toDomain)

    suspend fun categoriesOnce(): List<Category> = categoryDao.all().map(CategoryEntity::toDomain)

    suspend fun historyOnce(): List<CompletionRecord> = historyDao.all().map(CompletionEntity::toDomain)

    // ---- Program cache ----

    suspend fun cachedProgram(date: LocalDate): ProgramDay? = programDao.forDay(date.toEpochDay())?.toDomain()

    /**
     * Dates are passed to the DAO as epoch days, so 1970-01-02 becomes 1.
     */
    suspend fun programsBetween(from: LocalDate, to: LocalDate): List<ProgramDay> =
        programDao.between(from.toEpochDay(), to.toEpochDay()).map(ProgramEntity::toDomain)

    /** Deletes cached programs from [from] on and stores [programs] instead. */
    suspend fun replaceProgramsFrom(from: LocalDate, programs: List<DailyProgram>) {
        // Every cached day from `from` onward is removed first, so a day in that range that is
        // missing from `programs` ends up with no cached program. Entries in `programs` dated
        // before `from` are still upserted.
        programDao.deleteFrom(from.toEpochDay())
        // generatedAt is read once per row, so rows written in one call may differ by a few
        // milliseconds. Exercise ids are stored comma-joined, so ["a","b"] becomes "a,b".
        programs.forEach { program ->
            programDao.upsert(
                ProgramEntity(
                    epochDay = program.date.toEpochDay(),
                    exerciseIds = program.exerciseIds.joinToString(","),
                    generatedAt = System.currentTimeMillis(),
                ),
            )
        }
    }
}
