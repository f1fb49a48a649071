/*
 * Each visit-history write runs as one executeSuspend call flagged as a write, and the untyped
 * result is cast to the declared type. Inserts go straight through the entity adapter on the
 * connection that is supplied.
 */
package app.database

import androidx.room.RoomDatabase
import app.browser.LambdaDispatcher
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.VisitHistoryEntity

/** DAO of the `visit_history` table. */
class HistoryDao(@JvmField val database: RoomDatabase) {
    val entityAdapter = EntityInsertAdapter(4)
    val listAdapter = EntityDeletionAdapter(6)

    /** Stores a visit; a visit of a stored url replaces that row. */
    suspend fun insert(entity: VisitHistoryEntity): Long =
        ChannelHelper.executeSuspend(database, { c -> entityAdapter.insertAndReturnId(c, entity) }, false, true) as Long

    /**
     * The list may hold nulls and is handed to the dispatcher as it is.
     */
    suspend fun delete(items: List<VisitHistoryEntity?>): Int =
        ChannelHelper.executeSuspend(database, LambdaDispatcher(16, this, items), false, true) as Int
}
