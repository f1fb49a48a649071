/*
 * Fetches the asset that AppUtils.copyWelcomeAsset gives for the file name's extension and saves
 * its stream to downloads through BrowserHelper.saveToDownloads, returning the saved Uri.
 */
package app.apk

import android.net.Uri
import app.share.AppUtils
import app.util2.StringUrlUtils
import com.telrilix.securebrowser.frostweb.BrowserActivity

class ActivityFileUriLoader(val activity: BrowserActivity, val fileName: String){
    fun load() : Uri {
        val ext = StringUrlUtils.getExtension(fileName)
        val input = AppUtils.copyWelcomeAsset(activity, ext)
        // A null asset throws here; use closes the stream even on the early return.
        input!!.inputStream().use {
            val fileUri = BrowserHelper.saveToDownloads(activity, it, fileName)
            return fileUri
        }
    }
}
