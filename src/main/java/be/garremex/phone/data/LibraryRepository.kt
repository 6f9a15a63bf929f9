/*
 * Converts between the Room row classes and the shared domain model, and wraps the four DAOs in
 * one repository that the rest of the phone app calls. Enums are stored by constant name and read
 * back with valueOf, program exercise lists are stored as one comma-joined string, and completion
 * rows are keyed by their sync key so repeated writes replace rows rather than duplicate them.
 * Flows map each emitted list through these converters, while the one-shot methods map a single
 * read. Ids for new categories come from newId.
 */
package be.garremex.phone.data

import be.garremex.core.Category
import be.garremex.core.CategoryCoverage
import be.garremex.core.CompletionRecord
import be.garremex.core.CompletionSource
import be.garremex.core.DailyProgram
import be.garremex.core.Exercise
import be.garremex.core.ExerciseKind
import be.garremex.core.ExerciseLibraryPayload
import be.garremex.core.ProgramDay
import be.garremex.core.Sides
import be.garremex.core.syncKey
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Where a completion came from.
const val ORIGIN_WATCH = "WATCH"
/**
 * ownHistory selects rows carrying this value, while rows that predate the origin column were
 * given WATCH by MIGRATION_4_5.
 */
const val ORIGIN_PHONE = "PHONE"

/**
 * valueOf throws IllegalArgumentException if the stored kind or sides text is not an exact
 * constant name; toEntity writes .name, so rows saved through it read back.
 */
fun ExerciseEntity.toDomain() = Exercise(
    id = id,
    name = name,
    categoryId = categoryId,
    kind = ExerciseKind.valueOf(kind),
    holdSeconds = holdSeconds,
    reps = reps,
    secondsPerRep = secondsPerRep,
    sets = sets,
    sides = Sides.valueOf(sides),
    restSeconds = restSeconds,
    instructions = instructions,
    mustAppearDaily = mustAppearDaily,
    deskFriendly = deskFriendly,
    equipment = equipment,
    enabled = enabled,
)

fun Exercise.toEntity() = ExerciseEntity(
    id = id,
    name = name,
    categoryId = categoryId,
    kind = kind.name,
    holdSeconds = holdSeconds,
    reps = reps,
    secondsPerRep = secondsPerRep,
    sets = sets,
    sides = sides.name,
    restSeconds = restSeconds,
    instructions = instructions,
    mustAppearDaily = mustAppearDaily,
    deskFriendly = deskFriendly,
    enabled = enabled,
    equipment = equipment,
)

/**
 * coverage is parsed by exact constant name, like kind and sides above.
 */
fun CategoryEntity.toDomain() = Category(
    id = id,
    name = name,
    position = position,
    coverage = CategoryCoverage.valueOf(coverage),
    dailyTarget = dailyTarget,
)

fun Category.toEntity() = CategoryEntity(
    id = id,
    name = name,
    position = position,
    coverage = coverage.name,
    dailyTarget = dailyTarget,
)

/**
 * "a,b" gives [a, b], and an empty string gives [] because blanks are dropped; an id containing a
 * comma would split, and newId never produces one.
 */
fun ProgramEntity.toDomain() = ProgramDay(
    dateEpochDay = dateEpochDay,
    exerciseIds = exerciseIds.split(",").filter { it.isNotBlank() },
)

/**
 * rowId and origin are dropped, so the domain record cannot tell which device stored it.
 */
fun CompletionEntity.toDomain() = CompletionRecord(
    exerciseId = exerciseId,
    completedAtMillis = completedAtMillis,
    source = CompletionSource.valueOf(source),
    completed = completed,
    workSecondsPerBlock = workSecondsPerBlock,
)

fun newId(name: String): String {
    // "  Neck Roll!! " becomes "neck-roll--" after mapping, then "neck-roll" after trimming
    // hyphens; runs are collapsed before take(24), so a cut can still end on a hyphen.
    val slug = name.trim().lowercase()
        .map { if (it.isLetterOrDigit()) it else '-' }
        .joinToString("")
        .trim('-')
        .replace(Regex("-+"), "-")
        .take(24)
    // A name with no letters or digits gives something like "item-482913"; the suffix is always
    // six digits and is not checked against existing ids.
    return "${slug.ifBlank { "item" }}-${(100000..999999).random()}"
}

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
        // dailyTarget is not passed, so the Category constructor's default applies.
        val category = Category(
            id = newId(name),
            name = name.trim(),
            position = categoryDao.nextPosition(),
            coverage = coverage,
        )
        categoryDao.upsert(category.toEntity())
        // Returns the object built here rather than a re-read row.
        return category
    }

    /** Deletes a category and unfiles its exercises. */
    suspend fun deleteCategory(id: String) = categoryDao.deleteAndUnfile(id)

    // ---- Exercise library ----

    fun observeLibrary(): Flow<List<Exercise>> = libraryDao.observeAll().map { rows -> rows.map(ExerciseEntity::toDomain) }

    suspend fun byId(id: String): Exercise? = libraryDao.byId(id)?.toDomain()

    suspend fun save(exercise: Exercise) = libraryDao.upsert(exercise.toEntity())

    suspend fun delete(id: String) = libraryDao.deleteById(id)

    // ---- Completion history ----

    /** All stored completion history, from every origin. */
    fun observeHistory(): Flow<List<CompletionRecord>> =
        historyDao.observeAll().map { rows -> rows.map(CompletionEntity::toDomain) }

    /** Stores completions received from the watch. */
    suspend fun mirrorFromWatch(records: List<CompletionRecord>) = upsertHistory(records, ORIGIN_WATCH)

    /** Records this phone's own completions. */
    suspend fun recordLocalCompletions(records: List<CompletionRecord>) = upsertHistory(records, ORIGIN_PHONE)

    /** The phone's own history. */
    suspend fun ownHistory(): List<CompletionRecord> =
        historyDao.byOrigin(ORIGIN_PHONE).map(CompletionEntity::toDomain)

    /**
     * The origin string is stored on each row so ownHistory can select [ORIGIN_PHONE] rows. Each row carries
     * record.syncKey as its key value.
     */
    private suspend fun upsertHistory(records: List<CompletionRecord>, origin: String) {
        // rowId is the record's syncKey and the DAO inserts with OR REPLACE, so storing the same
        // record again overwrites its row, including its origin, with the latest caller's.
        historyDao.upsertAll(
            records.map { record ->
                CompletionEntity(
                    record.syncKey,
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

    /**
     * Includes disabled exercises and has no ORDER BY, so the order is whatever SQLite returns.
     */
    suspend fun libraryOnce(): List<Exercise> = libraryDao.all().map(ExerciseEntity::toDomain)

    suspend fun categoriesOnce(): List<Category> = categoryDao.all().map(CategoryEntity::toDomain)

    /**
     * Oldest first, whereas observeHistory emits newest first.
     */
    suspend fun historyOnce(): List<CompletionRecord> = historyDao.all().map(CompletionEntity::toDomain)

    // ---- Program cache ----

    suspend fun cachedProgram(date: LocalDate): ProgramDay? = programDao.forDay(date.toEpochDay())?.toDomain()

    /**
     * Emits null while no program row exists for that day.
     */
    fun observeCachedProgram(date: LocalDate): Flow<ProgramDay?> =
        programDao.observeDay(date.toEpochDay()).map { it?.toDomain() }

    /**
     * Dates become epoch days, so 1970-01-02 is queried as 1.
     */
    suspend fun programsBetween(from: LocalDate, to: LocalDate): List<ProgramDay> =
        programDao.between(from.toEpochDay(), to.toEpochDay()).map(ProgramEntity::toDomain)

    /** Deletes cached programs from [from] on and stores [programs] instead. */
    suspend fun replaceProgramsFrom(from: LocalDate, programs: List<DailyProgram>) {
        // Runs before the inserts so days from here on that are absent from programs are left with
        // no cached row.
        programDao.deleteFrom(from.toEpochDay())
        // generatedAtMillis is read per program, so rows written in one call may differ by a few
        // milliseconds.
        programs.forEach { program ->
            programDao.upsert(
                ProgramEntity(
                    dateEpochDay = program.date.toEpochDay(),
                    exerciseIds = program.exerciseIds.joinToString(","),
                    generatedAtMillis = System.currentTimeMillis(),
                ),
            )
        }
    }
}
