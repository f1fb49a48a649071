/*
 * Wraps one bookmark write as a function of a SQLite connection: kind 0 returns
 * insertAndReturnId's result, and any other kind hands the entity to the dao's deletionAdapter.
 */
package app.database

import androidx.sqlite.SQLiteConnection as SqlConnection
import com.telrilix.securebrowser.model.BookMarkEntity

class BookMarkWriteLambda(
    private val dao: BookMarkInsertDao,
    private val entity: BookMarkEntity,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any = when (kind) {
        0 -> dao.insertionAdapter.insertAndReturnId(param as SqlConnection, entity)
        else -> dao.deletionAdapter.handle(param as SqlConnection, entity)
    }
}
