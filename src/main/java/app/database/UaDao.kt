/*
 * Insert and delete both go through UaInsertCallable, chosen by its kind, and run as writes. The
 * lookup and reset use other helpers.
 */
package app.database

import androidx.room.RoomDatabase
import app.browser.LambdaDispatcher
import app.util2.ChannelHelper
import app.util2.DbUtils
import com.telrilix.securebrowser.model.UaBean

/** DAO of the `ua_bean` table (user agents). */
class UaDao(@JvmField val database: RoomDatabase) {
    val insertionAdapter = EntityInsertAdapter(3)
    val deletionAdapter = EntityDeletionAdapter(5)

    suspend fun insert(bean: UaBean): Long =
        ChannelHelper.executeSuspend(database, UaInsertCallable(this, bean, 0), false, true) as Long

    /**
     * insertUa and addUserAgent only forward to insert, so all three store an agent the same way.
     */
    suspend fun insertUa(bean: UaBean): Long = insert(bean)

    suspend fun addUserAgent(bean: UaBean): Long = insert(bean)

    /**
     * Kind 1 makes the callable delete the bean's row, and the result is cast to Int.
     */
    suspend fun removeUserAgent(bean: UaBean): Int =
        ChannelHelper.executeSuspend(database, UaInsertCallable(this, bean, 1), false, true) as Int

    /** The earliest stored agent with this name and value, or null. */
    suspend fun checkUa(name: String, value: String): UaBean? =
        ChannelHelper.executeSuspend(database, LambdaDispatcher(15, name, value), true, false) as UaBean?

    /** Clears every selection; returns the changed-row count. */
    suspend fun resetAll(): Int = DbUtils.execute(database, BookMarkQueryFunction(6), false, true)
}
