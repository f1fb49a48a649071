/*
 * Delegates to DeleteDownloadedFileLambda with file deletion off and suspends until it finishes.
 */
package app.download.list

import com.telrilix.securebrowser.model.download.DownloadFileInfo

/** The row menu's confirmed delete: removes the record and keeps the file. */
class RedownloadTask(private val fragment: DownloadListFragment, private val item: DownloadFileInfo) {
    suspend operator fun invoke() = DeleteDownloadedFileLambda(fragment, item, false)()
}
