/*
 * Declares the event store, a time source and a SQLite-backed store, with cursor readers.
 */
package eventstore

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import transport.TransportContext

/** Where log events wait until they are uploaded. */
interface EventStore

fun interface Clock { fun getTime(): Long }

class EventStoreConfig(val maxEventAgeMs: Long)

/** The event store kept in SQLite tables events and transport_contexts. */
class SqliteEventStore(val clock: Clock, val config: EventStoreConfig, private val helper: SQLiteOpenHelper) : EventStore {
    fun getDatabase(): SQLiteDatabase = helper.writableDatabase

    companion object {
        /**
         * The cursor is closed when reader returns or throws, so the reader must finish using it
         * before it returns.
         */
        @JvmStatic
        fun <T> tryWithCursor(cursor: Cursor, reader: (Cursor) -> T): T = cursor.use(reader)
    }
}

/**
 * TRANSPORT_CONTEXTS reads by column position from the current row onward, so the query must
 * select those four columns in that order.
 */
object CursorReaders {
    /** Rows of (_id, backend_name, priority, extras) as transport contexts. */
    @JvmField
    val TRANSPORT_CONTEXTS: (Cursor) -> List<TransportContext> = { c ->
        val list = ArrayList<TransportContext>()
        while (c.moveToNext()) list.add(TransportContext(c.getString(1), c.getInt(2), if (c.isNull(3)) null else c.getBlob(3)))
        list
    }
}
