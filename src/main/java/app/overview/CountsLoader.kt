/*
 * Reads four totals through ChannelHelper.a, one per CountsViewModel DAO database, and posts them
 * as one ItemCounts to viewModel.counts. Because it uses postValue, load() can be called off the
 * main thread.
 */
package app.overview

import app.database.BookMarkQueryFunction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.ItemCounts

class CountsLoader(private val viewModel: CountsViewModel) {
    fun load() {
        // A null result fails the !! with NullPointerException, so nothing is posted.
        val domainCount = (ChannelHelper.a(
            viewModel.domainDao.database,
            true,
            false,
            BookMarkQueryFunction(0)
        ) as Number?)!!.toInt()
        val pageCount = (ChannelHelper.a(
            viewModel.pageCountDao.database,
            true,
            false,
            BookMarkQueryFunction(8)
        ) as Number?)!!.toInt()
        val historyCount = (ChannelHelper.a(
            viewModel.historyDao.database,
            true,
            false,
            BookMarkQueryFunction(2)
        ) as Number?)!!.toInt()
        val siteCount = (ChannelHelper.a(
            viewModel.siteDao.database,
            true,
            false,
            BookMarkQueryFunction(4)
        ) as Number?)!!.toInt()
        // The third field adds the download and offline-page totals, e.g. 3 and 4 give 7.
        viewModel.counts.postValue(ItemCounts(domainCount, pageCount, historyCount + siteCount))
    }
}
