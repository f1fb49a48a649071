/*
 * Reports whether the storage root recorded on a download is available; fileInfo must be a
 * non-null DownloadFileInfo or the cast throws.
 */
package app.download.list

import app.util2.StorageUtils
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class StorageRootChecker(
    private val fragment: DownloadListFragment,
    private val fileInfo: Any?,
) {
        suspend fun invoke(): Boolean {
        val info = fileInfo as DownloadFileInfo
        return StorageUtils.isRootAvailable(fragment.requireContext(), info.root)
    }
}
