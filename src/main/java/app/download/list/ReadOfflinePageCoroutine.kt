/*
 * Runs OfflinePageDaoAction kind 0 for the page through ChannelHelper.runOnDatabase on the history
 * DAO's database and returns that call's result.
 */
package app.download.list

import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.OfflinePage

suspend fun DownloadsFragment.readOfflinePageCoroutine(page: OfflinePage): Any? {
    val model = this.viewModel
    val dao = model.historyDao
    val action = OfflinePageDaoAction(dao, page, 0)
    val result = ChannelHelper.runOnDatabase(dao.database, action, false, true)

    return result
}
