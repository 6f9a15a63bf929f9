package be.garremex.phone.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PhoneDatabase_Impl : PhoneDatabase() {
  private val _libraryDao: Lazy<LibraryDao> = lazy {
      LibraryDao_Impl(this)
  }

  private val _categoryDao: Lazy<CategoryDao> = lazy {
      CategoryDao_Impl(this)
  }

  private val _historyDao: Lazy<HistoryDao> = lazy {
      HistoryDao_Impl(this)
  }

  private val _programDao: Lazy<ProgramDao> = lazy {
      ProgramDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6,
        "fab057c6e03f9840fdca181ea00f57cc", "18697b35e09679c9c086f9ac3ad05839") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `exercises` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `categoryId` TEXT, `kind` TEXT NOT NULL, `holdSeconds` INTEGER NOT NULL, `reps` INTEGER NOT NULL, `secondsPerRep` INTEGER NOT NULL, `sets` INTEGER NOT NULL, `sides` TEXT NOT NULL, `restSeconds` INTEGER NOT NULL, `instructions` TEXT, `mustAppearDaily` INTEGER NOT NULL, `deskFriendly` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `equipment` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `coverage` TEXT NOT NULL, `dailyTarget` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `completions` (`rowId` TEXT NOT NULL, `exerciseId` TEXT NOT NULL, `completedAtMillis` INTEGER NOT NULL, `source` TEXT NOT NULL, `completed` INTEGER NOT NULL, `workSecondsPerBlock` INTEGER, `origin` TEXT NOT NULL DEFAULT 'WATCH', PRIMARY KEY(`rowId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_completions_completedAtMillis` ON `completions` (`completedAtMillis`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_completions_exerciseId` ON `completions` (`exerciseId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `programs` (`dateEpochDay` INTEGER NOT NULL, `exerciseIds` TEXT NOT NULL, `generatedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`dateEpochDay`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fab057c6e03f9840fdca181ea00f57cc')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `exercises`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `completions`")
        connection.execSQL("DROP TABLE IF EXISTS `programs`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsExercises: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExercises.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsExercises.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsExercises.put("categoryId", TableInfo.Column("categoryId", "TEXT", false, 0, null, 1))
        _columnsExercises.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, 1))
        _columnsExercises.put("holdSeconds", TableInfo.Column("holdSeconds", "INTEGER", true, 0, null, 1))
        _columnsExercises.put("reps", TableInfo.Column("reps", "INTEGER", true, 0, null, 1))
        _columnsExercises.put("secondsPerRep", TableInfo.Column("secondsPerRep", "INTEGER", true, 0, null, 1))
        _columnsExercises.put("sets", TableInfo.Column("sets", "INTEGER", true, 0, null, 1))
        _columnsExercises.put("sides", TableInfo.Column("sides", "TEXT", true, 0, null, 1))
        _columnsExercises.put("restSeconds", TableInfo.Column("restSeconds", "INTEGER", true, 0, null, 1))
        _columnsExercises.put("instructions", TableInfo.Column("instructions", "TEXT", false, 0, null, 1))
        _columnsExercises.put("mustAppearDaily", TableInfo.Column("mustAppearDaily", "INTEGER", true, 0, null, 1))
        _columnsExercises.put("deskFriendly", TableInfo.Column("deskFriendly", "INTEGER", true, 0, null, 1))
        _columnsExercises.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null, 1))
        _columnsExercises.put("equipment", TableInfo.Column("equipment", "TEXT", false, 0, null, 1))
        val _foreignKeysExercises: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExercises: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExercises: TableInfo = TableInfo("exercises", _columnsExercises, _foreignKeysExercises, _indicesExercises)
        val _existingExercises: TableInfo = read(connection, "exercises")
        if (!_infoExercises.equals(_existingExercises)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |exercises(be.garremex.phone.data.ExerciseEntity).
              | Expected:
              |${_infoExercises}
              | Found:
              |${_existingExercises}
              """.trimMargin())
        }
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategories.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsCategories.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
        _columnsCategories.put("coverage", TableInfo.Column("coverage", "TEXT", true, 0, null, 1))
        _columnsCategories.put("dailyTarget", TableInfo.Column("dailyTarget", "INTEGER", true, 0, "1", 1))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories,
            _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(connection, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |categories(be.garremex.phone.data.CategoryEntity).
              | Expected:
              |${_infoCategories}
              | Found:
              |${_existingCategories}
              """.trimMargin())
        }
        val _columnsCompletions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCompletions.put("rowId", TableInfo.Column("rowId", "TEXT", true, 1, null, 1))
        _columnsCompletions.put("exerciseId", TableInfo.Column("exerciseId", "TEXT", true, 0, null, 1))
        _columnsCompletions.put("completedAtMillis", TableInfo.Column("completedAtMillis", "INTEGER", true, 0, null, 1))
        _columnsCompletions.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
        _columnsCompletions.put("completed", TableInfo.Column("completed", "INTEGER", true, 0, null, 1))
        _columnsCompletions.put("workSecondsPerBlock", TableInfo.Column("workSecondsPerBlock", "INTEGER", false, 0, null, 1))
        _columnsCompletions.put("origin", TableInfo.Column("origin", "TEXT", true, 0, "'WATCH'", 1))
        val _foreignKeysCompletions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCompletions: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCompletions.add(TableInfo.Index("index_completions_completedAtMillis", false,
            listOf("completedAtMillis"), listOf("ASC")))
        _indicesCompletions.add(TableInfo.Index("index_completions_exerciseId", false, listOf("exerciseId"),
            listOf("ASC")))
        val _infoCompletions: TableInfo = TableInfo("completions", _columnsCompletions,
            _foreignKeysCompletions, _indicesCompletions)
        val _existingCompletions: TableInfo = read(connection, "completions")
        if (!_infoCompletions.equals(_existingCompletions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |completions(be.garremex.phone.data.CompletionEntity).
              | Expected:
              |${_infoCompletions}
              | Found:
              |${_existingCompletions}
              """.trimMargin())
        }
        val _columnsPrograms: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPrograms.put("dateEpochDay", TableInfo.Column("dateEpochDay", "INTEGER", true, 1, null, 1))
        _columnsPrograms.put("exerciseIds", TableInfo.Column("exerciseIds", "TEXT", true, 0, null, 1))
        _columnsPrograms.put("generatedAtMillis", TableInfo.Column("generatedAtMillis", "INTEGER", true, 0, null, 1))
        val _foreignKeysPrograms: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPrograms: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPrograms: TableInfo = TableInfo("programs", _columnsPrograms, _foreignKeysPrograms,
            _indicesPrograms)
        val _existingPrograms: TableInfo = read(connection, "programs")
        if (!_infoPrograms.equals(_existingPrograms)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |programs(be.garremex.phone.data.ProgramEntity).
              | Expected:
              |${_infoPrograms}
              | Found:
              |${_existingPrograms}
              """.trimMargin())
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "exercises", "categories",
        "completions", "programs")
  }

  public override fun clearAllTables() {
    super.performClear(false, "exercises", "categories", "completions", "programs")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(LibraryDao::class, LibraryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryDao::class, HistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProgramDao::class, ProgramDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun libraryDao(): LibraryDao = _libraryDao.value

  public override fun categoryDao(): CategoryDao = _categoryDao.value

  public override fun historyDao(): HistoryDao = _historyDao.value

  public override fun programDao(): ProgramDao = _programDao.value
}
