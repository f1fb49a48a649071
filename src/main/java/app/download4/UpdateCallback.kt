/*
 * Passes update-download events to the screen that started the download. With type 0 the target is
 * a BaseStartupActivity, and only errors show, as a toast. Any other type drives an
 * UpdateDialogActivity: its button is disabled at start, the progress bar follows the download,
 * and the button then offers install with the apk attached, or redownload on error.
 */
package app.download4

import android.view.View
import download.DownloadCallback
import app.host.HostActivity
import com.azhon.appupdate.view.UpdateDialogActivity
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import java.io.File

class UpdateCallback(val target: HostActivity, val  type :Int) : DownloadCallback() {
    override fun start() {
        if (type != 0) {
            // If a nonzero type is paired with a target that is not an UpdateDialogActivity, this
            // cast throws ClassCastException.
            target as UpdateDialogActivity
            target.btnUpdate.isEnabled = false
            target.btnUpdate.text = target.resources.getString(2131886129)
        }

    }

    override fun onProgress(max: Int, progress: Int) {
        if (type != 0) {
            target as UpdateDialogActivity
            // A max of -1 means no total is known, so the bar is hidden instead of updated.
            if (max == -1) {
                target.progressBar.visibility = View.GONE
            } else {
                // Converts to a percentage, e.g. 512 of 2048 gives 25.
                val progress1 = (progress.toDouble() / max.toDouble() * 100).toInt()
                target.progressBar.progress = progress1
            }

        }
    }

    override fun onDownloaded(apk: File) {
        if (type != 0) {
            target as UpdateDialogActivity
            target.apk = apk
            // The tag is switched to the dialog's install value together with the new label.
            target.btnUpdate.tag = target.install
            target.btnUpdate.isEnabled = true
            target.btnUpdate.text = target.resources.getString(R.string.dialog_install)
        }
    }

    override fun onError(e: Throwable) {
        if (type == 0) {
            target as BaseStartupActivity
            Toaster.show(target.getString(2131886662, "${e.message}\u3000", target.getString(2131886663)))
        } else {
            target as UpdateDialogActivity
            target.btnUpdate.tag = target.error
            target.btnUpdate.isEnabled = true
            target.btnUpdate.text = target.resources.getString(R.string.dialog_redownload)
        }
    }

    override fun cancel() {
    }

}
