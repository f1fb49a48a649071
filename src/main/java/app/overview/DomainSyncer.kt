/*
 * Prunes stored domains against a config. syncDomains merges the domains of squares, square pages
 * and histories into one distinct list. It then reads the stored domains through the nav DAO's
 * database and passes each stored domain missing from that list to ChannelHelper.b.
 */
package app.overview

import androidx.lifecycle.MutableLiveData
import app.database.BookMarkQueryFunction
import app.database.NavRepository
import app.db.dao.DatabaseQueryFunction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.db.AppDatabase
import com.telrilix.securebrowser.model.ipa.AppConfigBean

class DomainSyncer(appDatabase: AppDatabase) : SearchViewModel() {
    @JvmField
    val dao: NavRepository

    init {
        dao = appDatabase.navDao()
        MutableLiveData<Any?>()
    }

    /**
     * A null list counts as empty, but a null element in a non-null list throws
     * NullPointerException at !!.
     */
    suspend fun syncDomains(
        squares: List<AppConfigBean.Square?>?,
        squarePages: List<AppConfigBean.SquarePage?>?,
        histories: List<AppConfigBean.History?>?,
    ) {
        // 收集新的域名列表
        val newDomains = (when {
            // distinct() keeps first occurrences in order, e.g. [a, b] + [b] + [c] gives [a, b,
            // c].
            squares != null -> ArrayList<String?>(squares.size)
                .also { list -> for (square in squares) list.add(square!!.domain) }
            else -> emptyList()
        } + when {
            squarePages != null -> ArrayList<String?>(squarePages.size)
                .also { list -> for (squarePage in squarePages) list.add(squarePage!!.domain) }
            else -> emptyList()
        } + when {
            histories != null -> ArrayList<String?>(histories.size)
                .also { list -> for (history in histories) list.add(history!!.domain) }
            else -> emptyList()
        }).distinct()
        for (s in newDomains) {}
        val it = ChannelHelper.a(
            dao.database,
            true,
            false,
            BookMarkQueryFunction(3)
        ) as List<String>
        // Remove stored domains that are no longer in the config
        for (domain in it) {
            // contains scans newDomains linearly, so 50 stored against 20 new domains means up to
            // 1000 comparisons.
            if(!newDomains.contains(domain)){
                ChannelHelper.b(
                    dao.database,
                    DatabaseQueryFunction(domain,8),
                    false,
                    true
                )
            }
        }
    }
}
