/*
 * Wraps one UaDao write as a function of the connection that executeSuspend supplies; it returns
 * the result untyped and the caller casts it.
 */
package app.database

import androidx.sqlite.SQLiteConnection
import com.telrilix.securebrowser.model.UaBean

/** kind 0 stores the agent and returns its row id; any other kind deletes it and returns the count. */
class UaInsertCallable(val dao: UaDao, val bean: UaBean, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> dao.insertionAdapter.insertAndReturnId(connection, bean)
        else -> dao.deletionAdapter.handle(connection, bean)
    }
}
