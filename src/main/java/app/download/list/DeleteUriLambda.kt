/*
 * Deletes the content at info.root through the content resolver. It returns true only when at
 * least one row was removed, and any exception is printed and yields false.
 */
package app.download.list

import com.telrilix.securebrowser.model.download.DownloadFileInfo

class DeleteUriLambda(
    val owner: DownloadListFragment,
    val info: DownloadFileInfo
) {
    suspend operator fun invoke(): Boolean {
        val context = owner.requireContext()
        val uri = info.root
        return try {
            val rowsDeleted = context.contentResolver.delete(uri, null, null)
            val deleted = rowsDeleted > 0
            deleted
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
