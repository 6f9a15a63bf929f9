package be.garremex.phone.data

import be.garremex.core.Category
import be.garremex.core.CategoryCoverage
import be.garremex.core.CompletionRecord
import be.garremex.core.CompletionSource
import be.garremex.core.Exercise
import be.garremex.core.ExerciseKind
import be.garremex.core.ProgramDay
import be.garremex.core.Sides

// Where a completion came from.
const val ORIGIN_WATCH = "WATCH"
/**
 * WATCH also appears as the literal column default in MIGRATION_4_5, so the two must keep the same
 * spelling.
 */
const val ORIGIN_PHONE = "PHONE"

/**
 * valueOf throws if a stored kind or sides name no longer matches an enum constant.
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

/**
 * Enums are stored by name, so renaming a constant breaks reading rows already saved.
 */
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
 * Blank pieces are dropped, so an empty string gives an empty list rather than one blank id.
 */
fun ProgramEntity.toDomain() = ProgramDay(
    dateEpochDay = dateEpochDay,
    exerciseIds = exerciseIds.split(",").filter { it.isNotBlank() },
)

fun CompletionEntity.toDomain() = CompletionRecord(
    exerciseId = exerciseId,
    completedAtMillis = completedAtMillis,
    source = CompletionSource.valueOf(source),
    completed = completed,
    workSecondsPerBlock = workSecondsPerBlock,
)

/**
 * Example: "  Neck Roll!" becomes "neck-roll" plus a dash and six random digits, such as
 * "neck-roll-482913". A name with no letters or digits becomes "item-" plus the digits.
 */
fun newId(name: String): String {
    val slug = name.trim().lowercase()
        .map { if (it.isLetterOrDigit()) it else '-' }
        .joinToString("")
        .trim('-')
        .replace(Regex("-+"), "-")
        .take(24)
    return "${slug.ifBlank { "item" }}-${(100000..999999).random()}"
}
