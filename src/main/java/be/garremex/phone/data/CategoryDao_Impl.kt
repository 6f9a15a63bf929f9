package be.garremex.phone.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfCategoryEntity: EntityUpsertAdapter<CategoryEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfCategoryEntity = EntityUpsertAdapter<CategoryEntity>(CategoryInsertAdapter(), object : EntityDeleteOrUpdateAdapter<CategoryEntity>() {
      protected override fun createQuery(): String = "UPDATE `categories` SET `id` = ?,`name` = ?,`position` = ?,`coverage` = ?,`dailyTarget` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.position.toLong())
        statement.bindText(4, entity.coverage)
        statement.bindLong(5, entity.dailyTarget.toLong())
        statement.bindText(6, entity.id)
      }
    })
  }

  public override suspend fun upsert(category: CategoryEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfCategoryEntity.upsert(_connection, category)
  }

  public override suspend fun deleteAndUnfile(id: String): Unit = performInTransactionSuspending(__db) {
    super@CategoryDao_Impl.deleteAndUnfile(id)
  }

  public override fun observeAll(): Flow<List<CategoryEntity>> {
    val _sql: String = "SELECT * FROM categories ORDER BY position"
    return createFlow(__db, false, arrayOf("categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfCoverage: Int = getColumnIndexOrThrow(_stmt, "coverage")
        val _columnIndexOfDailyTarget: Int = getColumnIndexOrThrow(_stmt, "dailyTarget")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpCoverage: String
          _tmpCoverage = _stmt.getText(_columnIndexOfCoverage)
          val _tmpDailyTarget: Int
          _tmpDailyTarget = _stmt.getLong(_columnIndexOfDailyTarget).toInt()
          _item = CategoryEntity(_tmpId,_tmpName,_tmpPosition,_tmpCoverage,_tmpDailyTarget)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<CategoryEntity> {
    val _sql: String = "SELECT * FROM categories ORDER BY position"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfCoverage: Int = getColumnIndexOrThrow(_stmt, "coverage")
        val _columnIndexOfDailyTarget: Int = getColumnIndexOrThrow(_stmt, "dailyTarget")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpCoverage: String
          _tmpCoverage = _stmt.getText(_columnIndexOfCoverage)
          val _tmpDailyTarget: Int
          _tmpDailyTarget = _stmt.getLong(_columnIndexOfDailyTarget).toInt()
          _item = CategoryEntity(_tmpId,_tmpName,_tmpPosition,_tmpCoverage,_tmpDailyTarget)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: String) {
    val _sql: String = "DELETE FROM categories WHERE id = ?"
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

  public override suspend fun unfileExercisesIn(id: String) {
    val _sql: String = "UPDATE exercises SET categoryId = NULL WHERE categoryId = ?"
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

  public override suspend fun nextPosition(): Int {
    val _sql: String = "SELECT COALESCE(MAX(position), -1) + 1 FROM categories"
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
