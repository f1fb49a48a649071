/*
 * Applies DownloadWriteLambda with kind 0 to this download through the view model's pageDao,
 * wrapped in ChannelHelper.runInTransaction on that DAO's database, and returns the call's untyped
 * result unchanged.
 */
package app.download.list

import app.database.DownloadWriteLambda
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class ClearDownloadFlagLambda(
    val owner: DownloadListFragment,
    val info: DownloadFileInfo
) {
    suspend operator fun invoke(): Any? {
        val viewModel = owner.viewModel
        return viewModel.pageDao.let { dao ->
                ChannelHelper.runInTransaction(
                    db = dao.database,
                    body = DownloadWriteLambda(dao, info, 0)
                )
            }
    }
}
