/*
 * Aliases of Room's column-index lookups; indexOf behaves like getColumnIndexOrThrow, and only
 * getColumnIndex returns -1 for a missing column instead of throwing.
 */
package app.util2

import androidx.room.util.getColumnIndex as columnIndex
import androidx.room.util.getColumnIndexOrThrow as columnIndexOrThrow
import androidx.sqlite.SQLiteStatement

/** Column lookups on a prepared statement's result (Room's SQLiteStatementUtil). */
object CursorUtil {
    fun getColumnIndexOrThrow(stmt: SQLiteStatement, name: String): Int = columnIndexOrThrow(stmt, name)

    fun getColumnIndex(stmt: SQLiteStatement, name: String): Int = columnIndex(stmt, name)

    fun indexOf(stmt: SQLiteStatement, name: String): Int = columnIndexOrThrow(stmt, name)
}
