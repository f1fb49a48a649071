/*
 * Writes to offlinepage run through ChannelHelper.executeSuspend flagged as writes. The insert
 * returns the new row id from the insertion adapter, and the deletes report affected row counts.
 */
package app.database

import androidx.room.RoomDatabase
import app.browser.LambdaDispatcher
import app.util2.ChannelHelper

import com.telrilix.securebrowser.model.OfflinePage

/** DAO of the `offlinepage` table (pages saved for offline reading). */
class OfflinePageDao(@JvmField val database: RoomDatabase) {
    @JvmField
    val calendarItemStyle = UriConverter
    val insertionAdapter = EntityInsertAdapter2(this, 1)
    val deletionAdapter = EntityDeletionAdapter(4)
    val listAdapter = EntityDeletionAdapter(4)

    suspend fun insert(page: OfflinePage): Long =
        ChannelHelper.executeSuspend(database, { c -> insertionAdapter.insertAndReturnId(c, page) }, false, true) as Long

    /** Deletes the given pages' rows; returns how many went. */
    suspend fun insertBatchDownloads(pages: List<OfflinePage>): Int =
        ChannelHelper.executeSuspend(database, LambdaDispatcher(14, this, pages), false, true) as Int

    /**
     * Deletes every row whose fileName equals the argument exactly, using a raw prepared
     * statement.
     */
    suspend fun deleteByFileName(fileName: String): Int =
        ChannelHelper.executeSuspend(database, { c ->
            c.prepare("DELETE FROM offlinepage WHERE fileName = ?").use { st ->
                st.bindText(1, fileName)
                // A DELETE yields no result rows, so one step runs it to completion.
                st.step()
            }
            // Read right after the step on the same connection, so the count reflects this delete.
            androidx.room.util.getTotalChangedRows(c)
        }, false, true) as Int
}
