/*
 * Applies DownloadWriteLambda with kind 1 to this download inside ChannelHelper.runInTransaction
 * on the pageDao's database, differing from the kind 0 write and the kind 2 record delete, and
 * returns the result untyped.
 */
package app.download.list

import app.database.DownloadWriteLambda
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class ClearDownloadRecordFlagLambda(
    val owner: DownloadListFragment,
    val info: DownloadFileInfo
) {
    suspend operator fun invoke(): Any? {
        val viewModel = owner.viewModel
        return viewModel.pageDao.let { dao ->
            ChannelHelper.runInTransaction(
                db = dao.database,
                body = DownloadWriteLambda(dao, info, 1)
            )
        }
    }
}
