/*
 * Wraps one DownloadFileInfo write for a DownloadDao: kind 0 inserts through insertionAdapter, 1
 * updates through updateAdapter, any other kind deletes through deletionAdapter.
 */
package app.database

import androidx.sqlite.SQLiteConnection as SqlConnection
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class DownloadWriteLambda(
    private val dao: DownloadDao,
    private val info: DownloadFileInfo,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * The result type depends on the kind, so callers cast according to the kind they built.
     */
    override fun invoke(param: Any?): Any? = when (kind) {
        0 -> dao.insertionAdapter.insertAndReturnId(param as SqlConnection, info)
        1 -> dao.updateAdapter.handle(param as SqlConnection, info)
        else -> dao.deletionAdapter.handle(param as SqlConnection, info)
    }
}
