package app.download.list

import app.database.DownloadWriteLambda
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class ClearDownloadRecordLambda(
    val owner: DownloadListFragment,
    val info: DownloadFileInfo
) {
    /**
     * Deletes the record (DownloadWriteLambda kind 2) in one transaction. Callers treat the untyped
     * result as a row count.
     */
    suspend operator fun invoke(): Any? {
        val viewModel = owner.viewModel
        return viewModel.pageDao
            .let { dao ->
                ChannelHelper.runInTransaction(
                    db = dao.database,
                    body = DownloadWriteLambda(dao, info, 2)
                )
            }
    }
}
