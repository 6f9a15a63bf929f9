/*
 * Builds the plain INSERT for a category row and binds its five fields to the ? placeholders by
 * 1-based index, in the column order the query lists.
 */
package be.garremex.phone.data

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

internal class CategoryInsertAdapter() : EntityInsertAdapter<CategoryEntity>() {
  protected override fun createQuery(): String = "INSERT INTO `categories` (`id`,`name`,`position`,`coverage`,`dailyTarget`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    // SQLite integers bind as Long, so Int fields are widened.
    statement.bindLong(3, entity.position.toLong())
    statement.bindText(4, entity.coverage)
    statement.bindLong(5, entity.dailyTarget.toLong())
  }
}
