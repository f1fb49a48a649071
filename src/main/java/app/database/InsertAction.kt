/*
 * Runs one write of a single bookmark category on a given connection, chosen by clazz: 0 deletes,
 * 2 inserts and returns the new row id, and 1 or any other value updates through the dao's
 * adapters.
 */
package app.database

import androidx.sqlite.SQLiteConnection as SqlConnection
import com.telrilix.securebrowser.model.BookMarkCategoryEntity

class InsertAction(val clazz: Int, val dao: BookMarkCategoryDao, val objects: BookMarkCategoryEntity) :
    Function1<SqlConnection, Any?> {
    override fun invoke(connection: SqlConnection): Any? {
        when (clazz) {
                0 ->  return dao.deletionAdapter.handle(connection, objects)
                1 ->  return dao.updateAdapter.handle(connection, objects)
                2 ->  return dao.insertionAdapter.insertAndReturnId(connection, objects)

            else -> return dao.updateAdapter.handle(connection, objects)
        }
    }
}
