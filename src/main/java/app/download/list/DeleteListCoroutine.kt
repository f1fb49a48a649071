/*
 * Hands the given pages to insertPagesCoroutine on the IO context and treats a positive row count
 * as success. On success it reloads the history and, if asked, removes the files. Otherwise it
 * shows an error toast.
 */
package app.download.list

import app.util2.withIoContext
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.telrilix.securebrowser.R

// 协程：批量删除数据库记录并按需删除文件，完成后可结束编辑模式
// 协程：删除数据库记录并按需删除文件
suspend fun deleteListCoroutine(fragment: DownloadsFragment, isDeleteFiles: Boolean, items: List<OfflinePage>, isEndEdit: Boolean) {
        val affected = withIoContext { insertPagesCoroutine(fragment, items) }
        // A null or zero result both count as failure, and in that case no files are touched.
        if ((affected ?: 0) > 0) {
            // The reload is fire-and-forget, so it can run at the same time as the file deletion
            // below.
            fragment.viewModel.launch(Dispatchers.IO) { fragment.viewModel.historyLoader2() }
            if (isDeleteFiles && items.isNotEmpty()) { withIoContext { deleteFilesCoroutine(fragment, items) } }
        } else { Toaster.show(fragment.getString(R.string.errorAddBook)) }
        // The edit mode ends whether or not the database step succeeded.
        if (isEndEdit) {
            (fragment.activity as? DownloadListActivity)?.resetToNormalMode()
        }
    }
