/*
 * Each downloads-table operation runs one lambda on a connection through
 * ChannelHelper.executeSuspend, and the untyped result is cast to the declared type. Reads pass
 * the flags true,false and writes pass false,true.
 */
package app.database

import androidx.room.RoomDatabase
import app.browser.LambdaDispatcher
import app.db.dao.DatabaseQueryFunction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.download.DownloadFileInfo

/** DAO of the `downloads` table. */
class DownloadDao(@JvmField val database: RoomDatabase) {
    /** Holder of the Uri converter of the `root` column. */
    @JvmField
    val calendarItemStyle = UriConverter
    val insertionAdapter = EntityInsertAdapter2(this, 0)
    val deletionAdapter = EntityDeletionAdapter(3)
    val listAdapter = EntityDeletionAdapter(3)
    val updateAdapter = EntityDeletionAdapter(7)

    /** Stores [info]: a new row, or its stored row (same id) rewritten; returns the row id. */
    suspend fun insert(info: DownloadFileInfo): Long =
        ChannelHelper.executeSuspend(database, { c ->
            val id = DownloadWriteLambda(this, info, 0)(c) as Long
            // A -1 from the first DownloadWriteLambda means no row was added, so the second one
            // rewrites the stored row on the same connection and info.id is returned. For example,
            // with id 5 already stored the first call gives -1, the row is rewritten and 5 is
            // returned.
            if (id == -1L) {
                DownloadWriteLambda(this, info, 1)(c)
                info.id
            } else id
        }, false, true) as Long

    suspend fun update(info: DownloadFileInfo): Int =
        ChannelHelper.executeSuspend(database, DownloadWriteLambda(this, info, 1), false, true) as Int

    suspend fun delete(items: List<DownloadFileInfo>): Int =
        ChannelHelper.executeSuspend(database, LambdaDispatcher(11, this, items), false, true) as Int

    /** How many stored downloads have a name containing [name]. */
    suspend fun queryName(name: String): Int =
        ChannelHelper.executeSuspend(database, DatabaseQueryFunction(name, 7), true, false) as Int

    companion object {
        /** Stores [info] and gives it its row id; null when nothing was written. */
        suspend fun saveInfo(dao: DownloadDao, info: DownloadFileInfo): DownloadFileInfo? {
            val id = dao.insert(info)
            // A zero or negative id means nothing was stored; info is then left unchanged and null
            // is returned.
            if (id <= 0L) return null
            info.id = id
            return info
        }
    }
}
