/*
 * Copies the asset matched by the file name's extension into downloads via
 * BrowserHelper.saveToDownloads and returns the new Uri; a null asset throws at the !! call.
 */
package app.apk

import android.net.Uri
import app.download4.DownloadBaseActivity
import app.share.AppUtils
import app.util2.StringUrlUtils

class FileUriLoader(val owner: DownloadBaseActivity, val fileName: String){
    fun load() : Uri {
        val ext = StringUrlUtils.getExtension(fileName)
        val input = AppUtils.copyWelcomeAsset(owner, ext)
        input!!.inputStream().use {
            val fileUri = BrowserHelper.saveToDownloads(owner, it, fileName)
            return fileUri
        }
    }
}
