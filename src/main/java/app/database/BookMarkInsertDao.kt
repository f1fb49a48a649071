/*
 * Runs bookmark writes and a search count on the Room database by handing a function object to
 * ChannelHelper.performBlocking; deletionAdapter removes book_mark rows by url.
 */
package app.database

import androidx.room.RoomDatabase as PendingAction
import app.db.dao.DatabaseQueryFunction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.BookMarkEntity

class BookMarkInsertDao(
    val database: PendingAction,
) {
    val insertionAdapter = EntityInsertAdapter(1)

    val deletionAdapter = EntityDeletionAdapter(2)

    /**
     * The kind 0 lambda returns insertionAdapter.insertAndReturnId's result, which must be a
     * Number or the cast throws ClassCastException.
     */
    fun insertAndReturnId(bookMarkEntity: BookMarkEntity): Long = (ChannelHelper.performBlocking(
        database,
        false,
        true,
        BookMarkWriteLambda(this, bookMarkEntity, 0),
    ) as Number).toLong()

    /** How many bookmarks hold [name] in their title or url (blocking). */
    fun getTotalCountSearchByName(name: String): Int =
        (ChannelHelper.performBlocking(database, true, false, DatabaseQueryFunction(name, 6)) as List<*>).size
}
