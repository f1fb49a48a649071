/*
 * Saves the web view's current page as an .mhtml archive. The title with that extension is
 * resolved to a file path and then to an offline-page path, and WebArchiveCallback receives the
 * path of the saved file.
 */
package app.browser

import app.adapter.StringUtils
import app.apk.BrowserHelper
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.frostweb.FrostWebView

internal class WebArchiveSaver(
    private val activity: BrowserActivity,
    private val webView: FrostWebView,
    private val callbackUrl: String,
) {
    suspend fun save() {
        val browserHelper = BrowserHelper.instance
        val resolvedPath = BrowserHelper.resolveFilePath(
            activity,
            StringUtils.withExtension(webView.title, ".mhtml"),
        )
        // With autoname false, the given path is used as the file name. The save runs
        // asynchronously, so save returns before the callback fires.
        webView.saveWebArchive(
            BrowserHelper.resolveOfflinePagePath(activity, resolvedPath),
            false,
            WebArchiveCallback(
                activity = activity,
                url = callbackUrl,
            ),
        )
    }
}
