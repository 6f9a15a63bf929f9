package be.garremex.phone.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LibraryDao_Impl(
  __db: RoomDatabase,
) : LibraryDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfExerciseEntity: EntityInsertAdapter<ExerciseEntity>

  private val __deleteAdapterOfExerciseEntity: EntityDeleteOrUpdateAdapter<ExerciseEntity>

  private val __upsertAdapterOfExerciseEntity: EntityUpsertAdapter<ExerciseEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfExerciseEntity = object : EntityInsertAdapter<ExerciseEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `exercises` (`id`,`name`,`categoryId`,`kind`,`holdSeconds`,`reps`,`secondsPerRep`,`sets`,`sides`,`restSeconds`,`instructions`,`mustAppearDaily`,`deskFriendly`,`enabled`,`equipment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExerciseEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpCategoryId: String? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCategoryId)
        }
        statement.bindText(4, entity.kind)
        statement.bindLong(5, entity.holdSeconds.toLong())
        statement.bindLong(6, entity.reps.toLong())
        statement.bindLong(7, entity.secondsPerRep.toLong())
        statement.bindLong(8, entity.sets.toLong())
        statement.bindText(9, entity.sides)
        statement.bindLong(10, entity.restSeconds.toLong())
        val _tmpInstructions: String? = entity.instructions
        if (_tmpInstructions == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpInstructions)
        }
        val _tmpMustAppearDaily: Int = if (entity.mustAppearDaily) 1 else 0
        statement.bindLong(12, _tmpMustAppearDaily.toLong())
        val _tmpDeskFriendly: Int = if (entity.deskFriendly) 1 else 0
        statement.bindLong(13, _tmpDeskFriendly.toLong())
        val _tmpEnabled: Int = if (entity.enabled) 1 else 0
        statement.bindLong(14, _tmpEnabled.toLong())
        val _tmpEquipment: String? = entity.equipment
        if (_tmpEquipment == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpEquipment)
        }
      }
    }
    this.__deleteAdapterOfExerciseEntity = object : EntityDeleteOrUpdateAdapter<ExerciseEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `exercises` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExerciseEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__upsertAdapterOfExerciseEntity = EntityUpsertAdapter<ExerciseEntity>(object : EntityInsertAdapter<ExerciseEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `exercises` (`id`,`name`,`categoryId`,`kind`,`holdSeconds`,`reps`,`secondsPerRep`,`sets`,`sides`,`restSeconds`,`instructions`,`mustAppearDaily`,`deskFriendly`,`enabled`,`equipment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExerciseEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpCategoryId: String? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCategoryId)
        }
        statement.bindText(4, entity.kind)
        statement.bindLong(5, entity.holdSeconds.toLong())
        statement.bindLong(6, entity.reps.toLong())
        statement.bindLong(7, entity.secondsPerRep.toLong())
        statement.bindLong(8, entity.sets.toLong())
        statement.bindText(9, entity.sides)
        statement.bindLong(10, entity.restSeconds.toLong())
        val _tmpInstructions: String? = entity.instructions
        if (_tmpInstructions == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpInstructions)
        }
        val _tmpMustAppearDaily: Int = if (entity.mustAppearDaily) 1 else 0
        statement.bindLong(12, _tmpMustAppearDaily.toLong())
        val _tmpDeskFriendly: Int = if (entity.deskFriendly) 1 else 0
        statement.bindLong(13, _tmpDeskFriendly.toLong())
        val _tmpEnabled: Int = if (entity.enabled) 1 else 0
        statement.bindLong(14, _tmpEnabled.toLong())
        val _tmpEquipment: String? = entity.equipment
        if (_tmpEquipment == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpEquipment)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ExerciseEntity>() {
      protected override fun createQuery(): String = "UPDATE `exercises` SET `id` = ?,`name` = ?,`categoryId` = ?,`kind` = ?,`holdSeconds` = ?,`reps` = ?,`secondsPerRep` = ?,`sets` = ?,`sides` = ?,`restSeconds` = ?,`instructions` = ?,`mustAppearDaily` = ?,`deskFriendly` = ?,`enabled` = ?,`equipment` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExerciseEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpCategoryId: String? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCategoryId)
        }
        statement.bindText(4, entity.kind)
        statement.bindLong(5, entity.holdSeconds.toLong())
        statement.bindLong(6, entity.reps.toLong())
        statement.bindLong(7, entity.secondsPerRep.toLong())
        statement.bindLong(8, entity.sets.toLong())
        statement.bindText(9, entity.sides)
        statement.bindLong(10, entity.restSeconds.toLong())
        val _tmpInstructions: String? = entity.instructions
        if (_tmpInstructions == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpInstructions)
        }
        val _tmpMustAppearDaily: Int = if (entity.mustAppearDaily) 1 else 0
        statement.bindLong(12, _tmpMustAppearDaily.toLong())
        val _tmpDeskFriendly: Int = if (entity.deskFriendly) 1 else 0
        statement.bindLong(13, _tmpDeskFriendly.toLong())
        val _tmpEnabled: Int = if (entity.enabled) 1 else 0
        statement.bindLong(14, _tmpEnabled.toLong())
        val _tmpEquipment: String? = entity.equipment
        if (_tmpEquipment == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpEquipment)
        }
        statement.bindText(16, entity.id)
      }
    })
  }

  public override suspend fun insertAll(exercises: List<ExerciseEntity>): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfExerciseEntity.insert(_connection, exercises)
  }

  public override suspend fun delete(exercise: ExerciseEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfExerciseEntity.handle(_connection, exercise)
  }

  public override suspend fun upsert(exercise: ExerciseEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfExerciseEntity.upsert(_connection, exercise)
  }

  public override fun observeAll(): Flow<List<ExerciseEntity>> {
    val _sql: String = "SELECT * FROM exercises ORDER BY name"
    return createFlow(__db, false, arrayOf("exercises")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfHoldSeconds: Int = getColumnIndexOrThrow(_stmt, "holdSeconds")
        val _columnIndexOfReps: Int = getColumnIndexOrThrow(_stmt, "reps")
        val _columnIndexOfSecondsPerRep: Int = getColumnIndexOrThrow(_stmt, "secondsPerRep")
        val _columnIndexOfSets: Int = getColumnIndexOrThrow(_stmt, "sets")
        val _columnIndexOfSides: Int = getColumnIndexOrThrow(_stmt, "sides")
        val _columnIndexOfRestSeconds: Int = getColumnIndexOrThrow(_stmt, "restSeconds")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfMustAppearDaily: Int = getColumnIndexOrThrow(_stmt, "mustAppearDaily")
        val _columnIndexOfDeskFriendly: Int = getColumnIndexOrThrow(_stmt, "deskFriendly")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfEquipment: Int = getColumnIndexOrThrow(_stmt, "equipment")
        val _result: MutableList<ExerciseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExerciseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpHoldSeconds: Int
          _tmpHoldSeconds = _stmt.getLong(_columnIndexOfHoldSeconds).toInt()
          val _tmpReps: Int
          _tmpReps = _stmt.getLong(_columnIndexOfReps).toInt()
          val _tmpSecondsPerRep: Int
          _tmpSecondsPerRep = _stmt.getLong(_columnIndexOfSecondsPerRep).toInt()
          val _tmpSets: Int
          _tmpSets = _stmt.getLong(_columnIndexOfSets).toInt()
          val _tmpSides: String
          _tmpSides = _stmt.getText(_columnIndexOfSides)
          val _tmpRestSeconds: Int
          _tmpRestSeconds = _stmt.getLong(_columnIndexOfRestSeconds).toInt()
          val _tmpInstructions: String?
          if (_stmt.isNull(_columnIndexOfInstructions)) {
            _tmpInstructions = null
          } else {
            _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          }
          val _tmpMustAppearDaily: Boolean
          val _tmp_mustAppearDaily: Int
          _tmp_mustAppearDaily = _stmt.getLong(_columnIndexOfMustAppearDaily).toInt()
          _tmpMustAppearDaily = _tmp_mustAppearDaily != 0
          val _tmpDeskFriendly: Boolean
          val _tmp_deskFriendly: Int
          _tmp_deskFriendly = _stmt.getLong(_columnIndexOfDeskFriendly).toInt()
          _tmpDeskFriendly = _tmp_deskFriendly != 0
          val _tmpEnabled: Boolean
          val _tmp_enabled: Int
          _tmp_enabled = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_enabled != 0
          val _tmpEquipment: String?
          if (_stmt.isNull(_columnIndexOfEquipment)) {
            _tmpEquipment = null
          } else {
            _tmpEquipment = _stmt.getText(_columnIndexOfEquipment)
          }
          _item = ExerciseEntity(_tmpId,_tmpName,_tmpCategoryId,_tmpKind,_tmpHoldSeconds,_tmpReps,_tmpSecondsPerRep,_tmpSets,_tmpSides,_tmpRestSeconds,_tmpInstructions,_tmpMustAppearDaily,_tmpDeskFriendly,_tmpEnabled,_tmpEquipment)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<ExerciseEntity> {
    val _sql: String = "SELECT * FROM exercises"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfHoldSeconds: Int = getColumnIndexOrThrow(_stmt, "holdSeconds")
        val _columnIndexOfReps: Int = getColumnIndexOrThrow(_stmt, "reps")
        val _columnIndexOfSecondsPerRep: Int = getColumnIndexOrThrow(_stmt, "secondsPerRep")
        val _columnIndexOfSets: Int = getColumnIndexOrThrow(_stmt, "sets")
        val _columnIndexOfSides: Int = getColumnIndexOrThrow(_stmt, "sides")
        val _columnIndexOfRestSeconds: Int = getColumnIndexOrThrow(_stmt, "restSeconds")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfMustAppearDaily: Int = getColumnIndexOrThrow(_stmt, "mustAppearDaily")
        val _columnIndexOfDeskFriendly: Int = getColumnIndexOrThrow(_stmt, "deskFriendly")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfEquipment: Int = getColumnIndexOrThrow(_stmt, "equipment")
        val _result: MutableList<ExerciseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExerciseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpHoldSeconds: Int
          _tmpHoldSeconds = _stmt.getLong(_columnIndexOfHoldSeconds).toInt()
          val _tmpReps: Int
          _tmpReps = _stmt.getLong(_columnIndexOfReps).toInt()
          val _tmpSecondsPerRep: Int
          _tmpSecondsPerRep = _stmt.getLong(_columnIndexOfSecondsPerRep).toInt()
          val _tmpSets: Int
          _tmpSets = _stmt.getLong(_columnIndexOfSets).toInt()
          val _tmpSides: String
          _tmpSides = _stmt.getText(_columnIndexOfSides)
          val _tmpRestSeconds: Int
          _tmpRestSeconds = _stmt.getLong(_columnIndexOfRestSeconds).toInt()
          val _tmpInstructions: String?
          if (_stmt.isNull(_columnIndexOfInstructions)) {
            _tmpInstructions = null
          } else {
            _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          }
          val _tmpMustAppearDaily: Boolean
          val _tmp_mustAppearDaily: Int
          _tmp_mustAppearDaily = _stmt.getLong(_columnIndexOfMustAppearDaily).toInt()
          _tmpMustAppearDaily = _tmp_mustAppearDaily != 0
          val _tmpDeskFriendly: Boolean
          val _tmp_deskFriendly: Int
          _tmp_deskFriendly = _stmt.getLong(_columnIndexOfDeskFriendly).toInt()
          _tmpDeskFriendly = _tmp_deskFriendly != 0
          val _tmpEnabled: Boolean
          val _tmp_enabled: Int
          _tmp_enabled = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_enabled != 0
          val _tmpEquipment: String?
          if (_stmt.isNull(_columnIndexOfEquipment)) {
            _tmpEquipment = null
          } else {
            _tmpEquipment = _stmt.getText(_columnIndexOfEquipment)
          }
          _item = ExerciseEntity(_tmpId,_tmpName,_tmpCategoryId,_tmpKind,_tmpHoldSeconds,_tmpReps,_tmpSecondsPerRep,_tmpSets,_tmpSides,_tmpRestSeconds,_tmpInstructions,_tmpMustAppearDaily,_tmpDeskFriendly,_tmpEnabled,_tmpEquipment)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun byId(id: String): ExerciseEntity? {
    val _sql: String = "SELECT * FROM exercises WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfHoldSeconds: Int = getColumnIndexOrThrow(_stmt, "holdSeconds")
        val _columnIndexOfReps: Int = getColumnIndexOrThrow(_stmt, "reps")
        val _columnIndexOfSecondsPerRep: Int = getColumnIndexOrThrow(_stmt, "secondsPerRep")
        val _columnIndexOfSets: Int = getColumnIndexOrThrow(_stmt, "sets")
        val _columnIndexOfSides: Int = getColumnIndexOrThrow(_stmt, "sides")
        val _columnIndexOfRestSeconds: Int = getColumnIndexOrThrow(_stmt, "restSeconds")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfMustAppearDaily: Int = getColumnIndexOrThrow(_stmt, "mustAppearDaily")
        val _columnIndexOfDeskFriendly: Int = getColumnIndexOrThrow(_stmt, "deskFriendly")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfEquipment: Int = getColumnIndexOrThrow(_stmt, "equipment")
        val _result: ExerciseEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpHoldSeconds: Int
          _tmpHoldSeconds = _stmt.getLong(_columnIndexOfHoldSeconds).toInt()
          val _tmpReps: Int
          _tmpReps = _stmt.getLong(_columnIndexOfReps).toInt()
          val _tmpSecondsPerRep: Int
          _tmpSecondsPerRep = _stmt.getLong(_columnIndexOfSecondsPerRep).toInt()
          val _tmpSets: Int
          _tmpSets = _stmt.getLong(_columnIndexOfSets).toInt()
          val _tmpSides: String
          _tmpSides = _stmt.getText(_columnIndexOfSides)
          val _tmpRestSeconds: Int
          _tmpRestSeconds = _stmt.getLong(_columnIndexOfRestSeconds).toInt()
          val _tmpInstructions: String?
          if (_stmt.isNull(_columnIndexOfInstructions)) {
            _tmpInstructions = null
          } else {
            _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          }
          val _tmpMustAppearDaily: Boolean
          val _tmp_mustAppearDaily: Int
          _tmp_mustAppearDaily = _stmt.getLong(_columnIndexOfMustAppearDaily).toInt()
          _tmpMustAppearDaily = _tmp_mustAppearDaily != 0
          val _tmpDeskFriendly: Boolean
          val _tmp_deskFriendly: Int
          _tmp_deskFriendly = _stmt.getLong(_columnIndexOfDeskFriendly).toInt()
          _tmpDeskFriendly = _tmp_deskFriendly != 0
          val _tmpEnabled: Boolean
          val _tmp_enabled: Int
          _tmp_enabled = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_enabled != 0
          val _tmpEquipment: String?
          if (_stmt.isNull(_columnIndexOfEquipment)) {
            _tmpEquipment = null
          } else {
            _tmpEquipment = _stmt.getText(_columnIndexOfEquipment)
          }
          _result = ExerciseEntity(_tmpId,_tmpName,_tmpCategoryId,_tmpKind,_tmpHoldSeconds,_tmpReps,_tmpSecondsPerRep,_tmpSets,_tmpSides,_tmpRestSeconds,_tmpInstructions,_tmpMustAppearDaily,_tmpDeskFriendly,_tmpEnabled,_tmpEquipment)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: String) {
    val _sql: String = "DELETE FROM exercises WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM exercises"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
