/*
 * Checks through UriUtils, with the fragment's context, whether the download's root URI still
 * exists.
 */
package app.download.list

import app.util2.UriUtils
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class CheckUriExistsLambda(
    val owner: DownloadListFragment,
    val info: DownloadFileInfo
) {
    suspend operator fun invoke(): Boolean = UriUtils.exists(owner.requireContext(), info.root)
}
