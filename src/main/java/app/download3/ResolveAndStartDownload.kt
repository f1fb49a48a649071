/*
 * Finishes the download dialog. If fileDetails is still null, it fills them on the IO dispatcher
 * through DownloadSaveLambda. It then passes the root folder's tree URI, the file and the details
 * to onStartDownloadClick, and dismisses the dialog.
 */
package app.download3

import android.net.Uri
import app.download.DownloadFileInfo2
import com.telrilix.securebrowser.model.download.DownloadFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun resolveAndStartDownload(
    downloadDialog: DownloadDialogFragment,
    file: DownloadFile
) {
    if (downloadDialog.fileDetails == null) {
        downloadDialog.fileDetails = withContext(Dispatchers.IO) {
            DownloadSaveLambda(downloadDialog, file)() as DownloadFileInfo2
        }
    }
    val rootFolder = downloadDialog.rootFolder
    val treeUri: Uri = rootFolder.uri
    val onStartDownloadClick = downloadDialog.onStartDownloadClick
    val fileDetails = downloadDialog.fileDetails
    onStartDownloadClick.invoke(treeUri, file, fileDetails)
    downloadDialog.dismiss()
}
