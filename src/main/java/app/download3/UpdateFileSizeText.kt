/*
 * Runs prepareDownloadInfo on Dispatchers.Default, then returns to the caller's dispatcher to show
 * the formatted size through a format string and put the resolved name into the filename field.
 * DownloadDialogFragment launches this on the main dispatcher, so the view updates happen on the
 * main thread.
 */
package app.download3

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.share.formatFileSize
import app.util2.EditTextUtils
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.download.DownloadDialogRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateFileSizeText(
    sizeTextView: TextView,
    downloadDialog: DownloadDialogFragment,
    request: DownloadDialogRequest,
    activity: FragmentActivity
) {
    val fileInfo = withContext(Dispatchers.Default) {
        prepareDownloadInfo(request, activity, downloadDialog)
    }
    
    val formattedSize = formatFileSize(fileInfo.contentLength, false)
    val message = downloadDialog.getString(R.string.folderDownloader, formattedSize)
    
    sizeTextView.text = message
    EditTextUtils.setTextAndCursor(downloadDialog.filenameEditText, fileInfo.name)
}
