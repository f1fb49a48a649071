/*
 * The in-memory entry takes the new name at once. The database update and the list reload run in
 * that order in one IO coroutine, and the dialog closes without waiting for either.
 */
package app.browser

import app.download.list.DownloadListFragment
import app.ui2.BookMarkDialog
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// DialogClickListener kind 3 renames a download the way the list's own rename does: the stored row
// gets the new name, the list reloads and the dialog closes.
internal fun DownloadListFragment.renameDownload(info: DownloadFileInfo, name: String, dialog: BookMarkDialog) {
    info.name = name
    viewModel.launch(Dispatchers.IO) { viewModel.pageDao.update(info); viewModel.reload(sourceType) }
    dialog.dismiss()
}
