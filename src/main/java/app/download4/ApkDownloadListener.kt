/*
 * Drives a ProgressButton from download callbacks: start and progress update its label and
 * percentage, cancel and error reset its state, and the finished file is handed to the activity's
 * apkFile.
 */
package app.download4

import app.adapter.StringUtils
import download.DownloadCallback
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.widget.ProgressButton
import java.io.File

class ApkDownloadListener(
    private val progressButton: ProgressButton,
    private val mActivity: UpdateBaseActivity
) : DownloadCallback() {
    override fun start() {
        progressButton.showProgress(mActivity.getString(R.string.download_apk_begin), 1f)
    }

    override fun cancel() {
        // Only state 1 is moved to 2; any other state is left as is, but the button is always
        // redrawn.
        if (progressButton.state == 1) {
            progressButton.state = 2
        }
        progressButton.invalidate()
    }

    override fun error(t: Throwable) {
        if (progressButton.state == 1) {
            progressButton.state = 2
        }
        progressButton.invalidate()
        Toaster.show(
            mActivity.getString(
                R.string.download_apk_error,
                StringUtils.concat(t.message, "\u3000"),
                mActivity.getString(R.string.download_update)
            )
        )
    }

    override fun downloaded(file: File) {
        mActivity.apkFile = file
    }

    override fun progress(length: Int, position: Int) {
        // Percentage from the byte counts, truncated by toInt. For example, 500 of 2000 gives
        // 25.0, which shows as 25. A length of 0 yields NaN or Infinity before the conversion.
        val progress = position.toDouble() / length.toDouble() * 100
        progressButton.showProgress(
            mActivity.getString(R.string.download_apk_download_progress),
            progress.toInt()
        )
    }
}
