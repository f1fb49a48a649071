/*
 * Removes one download record by its file name on the IO context. When at least one row goes, it
 * starts a history reload and can also remove the local file. If no row matched, it shows an error
 * toast and leaves the file alone.
 */
package app.download.list

import app.util2.withIoContext
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.model.OfflinePage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.telrilix.securebrowser.R

// 协程：删除单条下载记录（可选删除本地文件）
// 删除数据库记录+可选删除文件
suspend fun deletePageCoroutine(fragment: DownloadsFragment, offlinePage: OfflinePage, deleteFile: Boolean) {
        val rowsDeleted = withIoContext<Int> {
            val dao = fragment.viewModel.historyDao
            // The match is on fileName, so every row that shares this name is deleted and counted.
            dao.deleteByFileName(offlinePage.fileName)
        }
        if ((rowsDeleted ?: 0) > 0) {
            fragment.viewModel.launch(Dispatchers.IO) { fragment.viewModel.historyLoader2() }
            if (deleteFile) {
                val uri = offlinePage.uri
                if (uri != null) {
                    try {
                        // This runs on the caller's dispatcher, not in withIoContext. Any
                        // exception is swallowed, so a failed file delete is not reported.
                        fragment.requireContext().contentResolver.delete(uri, null, null)
                    } catch (ignored: Exception) {
                    }
                }
            }
        } else { Toaster.show(fragment.getString(R.string.inventarioLabelErro)) }
    }
