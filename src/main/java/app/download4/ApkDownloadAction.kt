/*
 * Provides a no-argument callback that builds a download task for one APK, with the launcher icon
 * and a listener tied to the button and activity, and then starts it.
 */
package app.download4

import app.util.AppHelper
import download.DownloadTaskBuilder
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.widget.ProgressButton

internal class ApkDownloadAction(
    private val downloader: UpdateBaseActivity,
    private val apkUrl: String,
    private val apkName: String,
    private val progressButton: ProgressButton
) : Function0<Unit> {
    /**
     * Starts a download of apkUrl, saved as apkName. ApkDownloadListener reports progress on
     * progressButton.
     */
    override fun invoke() {
        // 构造 DownloadTaskBuilder
        val builder = DownloadTaskBuilder(downloader).apply {
            url = apkUrl
            fileName = apkName
            iconRes = R.mipmap.ic_launcher
            listeners += ApkDownloadListener(progressButton, downloader)
        }
        // The !! throws if createCache returns null, so no download starts in that case.
        AppHelper.createCache(builder)!!.download()
    }
}
