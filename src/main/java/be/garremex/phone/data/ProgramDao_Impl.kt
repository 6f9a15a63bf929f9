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
public class ProgramDao_Impl(
  __db: RoomDatabase,
) : ProgramDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfProgramEntity: EntityUpsertAdapter<ProgramEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfProgramEntity = EntityUpsertAdapter<ProgramEntity>(object : EntityInsertAdapter<ProgramEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `programs` (`dateEpochDay`,`exerciseIds`,`generatedAtMillis`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ProgramEntity) {
        statement.bindLong(1, entity.dateEpochDay)
        statement.bindText(2, entity.exerciseIds)
        statement.bindLong(3, entity.generatedAtMillis)
      }
    }, object : EntityDeleteOrUpdateAdapter<ProgramEntity>() {
      protected override fun createQuery(): String = "UPDATE `programs` SET `dateEpochDay` = ?,`exerciseIds` = ?,`generatedAtMillis` = ? WHERE `dateEpochDay` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProgramEntity) {
        statement.bindLong(1, entity.dateEpochDay)
        statement.bindText(2, entity.exerciseIds)
        statement.bindLong(3, entity.generatedAtMillis)
        statement.bindLong(4, entity.dateEpochDay)
      }
    })
  }

  public override suspend fun upsert(program: ProgramEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfProgramEntity.upsert(_connection, program)
  }

  public override suspend fun forDay(dateEpochDay: Long): ProgramEntity? {
    val _sql: String = "SELECT * FROM programs WHERE dateEpochDay = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, dateEpochDay)
        val _columnIndexOfDateEpochDay: Int = getColumnIndexOrThrow(_stmt, "dateEpochDay")
        val _columnIndexOfExerciseIds: Int = getColumnIndexOrThrow(_stmt, "exerciseIds")
        val _columnIndexOfGeneratedAtMillis: Int = getColumnIndexOrThrow(_stmt, "generatedAtMillis")
        val _result: ProgramEntity?
        if (_stmt.step()) {
          val _tmpDateEpochDay: Long
          _tmpDateEpochDay = _stmt.getLong(_columnIndexOfDateEpochDay)
          val _tmpExerciseIds: String
          _tmpExerciseIds = _stmt.getText(_columnIndexOfExerciseIds)
          val _tmpGeneratedAtMillis: Long
          _tmpGeneratedAtMillis = _stmt.getLong(_columnIndexOfGeneratedAtMillis)
          _result = ProgramEntity(_tmpDateEpochDay,_tmpExerciseIds,_tmpGeneratedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeDay(dateEpochDay: Long): Flow<ProgramEntity?> {
    val _sql: String = "SELECT * FROM programs WHERE dateEpochDay = ?"
    return createFlow(__db, false, arrayOf("programs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, dateEpochDay)
        val _columnIndexOfDateEpochDay: Int = getColumnIndexOrThrow(_stmt, "dateEpochDay")
        val _columnIndexOfExerciseIds: Int = getColumnIndexOrThrow(_stmt, "exerciseIds")
        val _columnIndexOfGeneratedAtMillis: Int = getColumnIndexOrThrow(_stmt, "generatedAtMillis")
        val _result: ProgramEntity?
        if (_stmt.step()) {
          val _tmpDateEpochDay: Long
          _tmpDateEpochDay = _stmt.getLong(_columnIndexOfDateEpochDay)
          val _tmpExerciseIds: String
          _tmpExerciseIds = _stmt.getText(_columnIndexOfExerciseIds)
          val _tmpGeneratedAtMillis: Long
          _tmpGeneratedAtMillis = _stmt.getLong(_columnIndexOfGeneratedAtMillis)
          _result = ProgramEntity(_tmpDateEpochDay,_tmpExerciseIds,_tmpGeneratedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun between(fromEpochDay: Long, toEpochDay: Long): List<ProgramEntity> {
    val _sql: String = "SELECT * FROM programs WHERE dateEpochDay BETWEEN ? AND ? ORDER BY dateEpochDay"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, fromEpochDay)
        _argIndex = 2
        _stmt.bindLong(_argIndex, toEpochDay)
        val _columnIndexOfDateEpochDay: Int = getColumnIndexOrThrow(_stmt, "dateEpochDay")
        val _columnIndexOfExerciseIds: Int = getColumnIndexOrThrow(_stmt, "exerciseIds")
        val _columnIndexOfGeneratedAtMillis: Int = getColumnIndexOrThrow(_stmt, "generatedAtMillis")
        val _result: MutableList<ProgramEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProgramEntity
          val _tmpDateEpochDay: Long
          _tmpDateEpochDay = _stmt.getLong(_columnIndexOfDateEpochDay)
          val _tmpExerciseIds: String
          _tmpExerciseIds = _stmt.getText(_columnIndexOfExerciseIds)
          val _tmpGeneratedAtMillis: Long
          _tmpGeneratedAtMillis = _stmt.getLong(_columnIndexOfGeneratedAtMillis)
          _item = ProgramEntity(_tmpDateEpochDay,_tmpExerciseIds,_tmpGeneratedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteFrom(fromEpochDay: Long) {
    val _sql: String = "DELETE FROM programs WHERE dateEpochDay >= ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, fromEpochDay)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
