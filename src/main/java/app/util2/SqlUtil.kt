/*
 * Thin wrappers that pass a SQLite connection straight to the androidx.sqlite execSQL extension
 * and to Room's TableInfo.read, so callers can reach both through plain objects.
 */
package app.util2

import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** Runs one SQL statement that returns no rows. */
object SqlUtil {
    fun execSQL(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)
}

/** Reads a table's columns, foreign keys and indices back from the database. */
object TableInfoReader {
    fun read(connection: SQLiteConnection, tableName: String): TableInfo = TableInfo.read(connection, tableName)
}
