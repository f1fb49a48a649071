/*
 * Database helpers with typed results: a blocking helper over the open helper's writable database,
 * a typed alias of Room's connection helper, a suspending row-count helper and a placeholder
 * writer.
 */
package app.util2

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

/** Typed forms of [ChannelHelper] for blocks with a known result. */
object DbUtils {
    /** Runs [block] on the open helper's writable database, in a transaction when asked. */
    fun <R> performBlocking(db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SupportSQLiteDatabase) -> R): R =
        if (inTransaction) db.runInTransaction<R> { block(db.openHelper.writableDatabase) } else block(db.openHelper.writableDatabase)

    fun <R> performQuery(db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        androidx.room.util.performBlocking(db, readOnly, inTransaction, block)

    /** A block that reports a changed-row count, as an Int. */
    suspend fun execute(db: RoomDatabase, block: (SQLiteConnection) -> Any?, readOnly: Boolean, inTransaction: Boolean): Int =
        (performSuspending(db, readOnly, inTransaction, block) as Number).toInt()
}

object SqlUtils {
    /** Appends `?,?,…` with [count] placeholders. */
    fun appendPlaceholders(count: Int, builder: StringBuilder) = appendPlaceholders(builder, count)
}
