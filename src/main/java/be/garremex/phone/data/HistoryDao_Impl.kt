package be.garremex.phone.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
@Generated(value = ["androidx.room.RoomProcessor"])
public class HistoryDao_Impl(
  __db: RoomDatabase,
) : HistoryDao {
  private val db: RoomDatabase

  private val __insertAdapterOfCompletionEntity: EntityInsertAdapter<CompletionEntity>
  init {
    this.db = __db
    this.__insertAdapterOfCompletionEntity = object : EntityInsertAdapter<CompletionEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `completions` (`rowId`,`exerciseId`,`completedAtMillis`,`source`,`completed`,`workSecondsPerBlock`,`origin`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CompletionEntity) {
        statement.bindText(1, entity.rowId)
        statement.bindText(2, entity.exerciseId)
        statement.bindLong(3, entity.completedAtMillis)
        statement.bindText(4, entity.source)
        val _tmp: Int = if (entity.completed) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmpWorkSecondsPerBlock: Int? = entity.workSecondsPerBlock
        if (_tmpWorkSecondsPerBlock == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpWorkSecondsPerBlock.toLong())
        }
        statement.bindText(7, entity.origin)
      }
    }
  }

  public override suspend fun upsertAll(records: List<CompletionEntity>): Unit = performSuspending(db, false, true) { _connection ->
    __insertAdapterOfCompletionEntity.insert(_connection, records)
  }

  public override fun observeAll(): Flow<List<CompletionEntity>> {
    val _sql: String = "SELECT * FROM completions ORDER BY completedAtMillis DESC"
    return createFlow(db, false, arrayOf("completions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "rowId")
        val _columnIndexOfExerciseId: Int = getColumnIndexOrThrow(_stmt, "exerciseId")
        val _columnIndexOfCompletedAtMillis: Int = getColumnIndexOrThrow(_stmt,
            "completedAtMillis")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfWorkSecondsPerBlock: Int = getColumnIndexOrThrow(_stmt,
            "workSecondsPerBlock")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _result: MutableList<CompletionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CompletionEntity
          val _tmpRowId: String
          _tmpRowId = _stmt.getText(_columnIndexOfRowId)
          val _tmpExerciseId: String
          _tmpExerciseId = _stmt.getText(_columnIndexOfExerciseId)
          val _tmpCompletedAtMillis: Long
          _tmpCompletedAtMillis = _stmt.getLong(_columnIndexOfCompletedAtMillis)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpWorkSecondsPerBlock: Int?
          if (_stmt.isNull(_columnIndexOfWorkSecondsPerBlock)) {
            _tmpWorkSecondsPerBlock = null
          } else {
            _tmpWorkSecondsPerBlock = _stmt.getLong(_columnIndexOfWorkSecondsPerBlock).toInt()
          }
          val _tmpOrigin: String
          _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
          _item =
              CompletionEntity(_tmpRowId,_tmpExerciseId,_tmpCompletedAtMillis,_tmpSource,_tmpCompleted,_tmpWorkSecondsPerBlock,_tmpOrigin)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeSince(sinceMillis: Long): Flow<List<CompletionEntity>> {
    val _sql: String = "SELECT * FROM completions WHERE completedAtMillis >= ? ORDER BY completedAtMillis DESC"
    return createFlow(db, false, arrayOf("completions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sinceMillis)
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "rowId")
        val _columnIndexOfExerciseId: Int = getColumnIndexOrThrow(_stmt, "exerciseId")
        val _columnIndexOfCompletedAtMillis: Int = getColumnIndexOrThrow(_stmt,
            "completedAtMillis")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfWorkSecondsPerBlock: Int = getColumnIndexOrThrow(_stmt,
            "workSecondsPerBlock")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _result: MutableList<CompletionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CompletionEntity
          val _tmpRowId: String
          _tmpRowId = _stmt.getText(_columnIndexOfRowId)
          val _tmpExerciseId: String
          _tmpExerciseId = _stmt.getText(_columnIndexOfExerciseId)
          val _tmpCompletedAtMillis: Long
          _tmpCompletedAtMillis = _stmt.getLong(_columnIndexOfCompletedAtMillis)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpWorkSecondsPerBlock: Int?
          if (_stmt.isNull(_columnIndexOfWorkSecondsPerBlock)) {
            _tmpWorkSecondsPerBlock = null
          } else {
            _tmpWorkSecondsPerBlock = _stmt.getLong(_columnIndexOfWorkSecondsPerBlock).toInt()
          }
          val _tmpOrigin: String
          _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
          _item =
              CompletionEntity(_tmpRowId,_tmpExerciseId,_tmpCompletedAtMillis,_tmpSource,_tmpCompleted,_tmpWorkSecondsPerBlock,_tmpOrigin)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<CompletionEntity> {
    val _sql: String = "SELECT * FROM completions ORDER BY completedAtMillis"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "rowId")
        val _columnIndexOfExerciseId: Int = getColumnIndexOrThrow(_stmt, "exerciseId")
        val _columnIndexOfCompletedAtMillis: Int = getColumnIndexOrThrow(_stmt,
            "completedAtMillis")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfWorkSecondsPerBlock: Int = getColumnIndexOrThrow(_stmt,
            "workSecondsPerBlock")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _result: MutableList<CompletionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CompletionEntity
          val _tmpRowId: String
          _tmpRowId = _stmt.getText(_columnIndexOfRowId)
          val _tmpExerciseId: String
          _tmpExerciseId = _stmt.getText(_columnIndexOfExerciseId)
          val _tmpCompletedAtMillis: Long
          _tmpCompletedAtMillis = _stmt.getLong(_columnIndexOfCompletedAtMillis)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpWorkSecondsPerBlock: Int?
          if (_stmt.isNull(_columnIndexOfWorkSecondsPerBlock)) {
            _tmpWorkSecondsPerBlock = null
          } else {
            _tmpWorkSecondsPerBlock = _stmt.getLong(_columnIndexOfWorkSecondsPerBlock).toInt()
          }
          val _tmpOrigin: String
          _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
          _item =
              CompletionEntity(_tmpRowId,_tmpExerciseId,_tmpCompletedAtMillis,_tmpSource,_tmpCompleted,_tmpWorkSecondsPerBlock,_tmpOrigin)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun byOrigin(origin: String): List<CompletionEntity> {
    val _sql: String = "SELECT * FROM completions WHERE origin = ? ORDER BY completedAtMillis"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, origin)
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "rowId")
        val _columnIndexOfExerciseId: Int = getColumnIndexOrThrow(_stmt, "exerciseId")
        val _columnIndexOfCompletedAtMillis: Int = getColumnIndexOrThrow(_stmt,
            "completedAtMillis")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfWorkSecondsPerBlock: Int = getColumnIndexOrThrow(_stmt,
            "workSecondsPerBlock")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _result: MutableList<CompletionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CompletionEntity
          val _tmpRowId: String
          _tmpRowId = _stmt.getText(_columnIndexOfRowId)
          val _tmpExerciseId: String
          _tmpExerciseId = _stmt.getText(_columnIndexOfExerciseId)
          val _tmpCompletedAtMillis: Long
          _tmpCompletedAtMillis = _stmt.getLong(_columnIndexOfCompletedAtMillis)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpWorkSecondsPerBlock: Int?
          if (_stmt.isNull(_columnIndexOfWorkSecondsPerBlock)) {
            _tmpWorkSecondsPerBlock = null
          } else {
            _tmpWorkSecondsPerBlock = _stmt.getLong(_columnIndexOfWorkSecondsPerBlock).toInt()
          }
          val _tmpOrigin: String
          _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
          _item =
              CompletionEntity(_tmpRowId,_tmpExerciseId,_tmpCompletedAtMillis,_tmpSource,_tmpCompleted,_tmpWorkSecondsPerBlock,_tmpOrigin)
          _result.add(_item)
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
