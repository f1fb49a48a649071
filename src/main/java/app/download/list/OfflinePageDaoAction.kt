/*
 * Performs one database step on a given connection, so a single class serves both inserting and
 * deleting an offline page through the DAO's adapters.
 */
package app.download.list

import androidx.sqlite.SQLiteConnection
import app.database.OfflinePageDao
import com.telrilix.securebrowser.model.OfflinePage

/** kind 0 stores [page] and returns its row id; any other kind deletes its row and returns the count. */
class OfflinePageDaoAction(private val dao: OfflinePageDao, private val page: OfflinePage, private val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> dao.insertionAdapter.insertAndReturnId(connection, page)
        else -> dao.deletionAdapter.handle(connection, page)
    }
}
