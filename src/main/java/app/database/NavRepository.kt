/*
 * Insert and lookup by url each run as one executeSuspend call, as a write and a read
 * respectively. The lookup's untyped result is cast to a nullable HomeNav, so a miss gives null.
 */
package app.database

import androidx.room.RoomDatabase
import app.browser.LambdaDispatcher
import app.db.dao.DatabaseQueryFunction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.HomeNav

/** DAO of the `home_nav` table (home-page sites). */
class NavRepository(@JvmField val database: RoomDatabase) {
    val entityAdapter = EntityInsertAdapter(2)

    suspend fun insert(nav: HomeNav): Any? =
        ChannelHelper.executeSuspend(database, LambdaDispatcher(13, this, nav), false, true)

    suspend fun findByUrl(url: String): HomeNav? =
        ChannelHelper.executeSuspend(database, DatabaseQueryFunction(url, 9), true, false) as HomeNav?
}
