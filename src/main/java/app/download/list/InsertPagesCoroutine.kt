/*
 * Passes the pages straight to insertBatchDownloads and returns its count unchanged, on whatever
 * dispatcher the caller uses.
 */
package app.download.list

import com.telrilix.securebrowser.model.OfflinePage

// 在数据库事务中提交页面列表，返回受影响行数
suspend fun insertPagesCoroutine(fragment: DownloadsFragment, pages: List<OfflinePage>): Int {
        return fragment.viewModel.historyDao.insertBatchDownloads(pages)
    }
