package app.download4

import app.util.AppHelper
import app.updater.DownloadTaskBuilder
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.widget.ProgressButton

internal class ApkDownloadAction(
    private val downloader: MediaInserter,
    private val apkUrl: String,
    private val apkName: String,
    private val progressButton: ProgressButton
) : Function0<Unit> {
    /**
     * Starts a download of apkUrl, saved as apkName. DownloadListener2 reports progress on
     * progressButton.
     */
    override fun invoke() {
        // 构造 DownloadTaskBuilder
        val builder = DownloadTaskBuilder(downloader).apply {
            url = apkUrl
            fileName = apkName
            iconRes = R.mipmap.ic_launcher
            listeners += DownloadListener2(progressButton, downloader)
        }
        // The !! throws NullPointerException if createCache returns null.
        AppHelper.createCache(builder)!!.download()
    }
}
