package app.browser

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import app.history.RecordPageVisit
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.launch

/**
 * Page events of the tab WebViews: progress and address bar, tab title/URL/history, visit
 * records, the error page for a failed main frame, and hand-off of non-web schemes to other apps.
 */
class BrowserWebViewClient(@JvmField val context: BrowserActivity) : WebViewClient() {

    private fun controllerOf(view: WebView?): BrowserTabController? =
        BrowserActivity.tabFragments?.firstOrNull { it.webView === view }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The error page keeps the failed URL on the tab and in the address bar.
        if (url == ERROR_PAGE) return
        val controller = controllerOf(view) ?: return
        controller.tab.pageUrl = url
        if (controller.isActive) {
            context.setCurrentUrl(url)
            controller.updateAddressBar(url)
            controller.showLoadingIndicator()
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        val controller = controllerOf(view) ?: return
        val tab = controller.tab
        // The error page keeps the failed URL and its own title off the tab.
        if (url != ERROR_PAGE) {
            tab.pageUrl = url
            tab.pageTitle = view.title
        }
        tab.saveHistory(view.copyBackForwardList())
        controller.navigatingBack = false
        controller.restoringFromBack = false
        controller.loadingSavedPage = false
        val recorder = context.globalTabsStore
        if (recorder != null && !tab.isIncognitoMode && url.startsWith("http")) {
            val title = view.title ?: url
            context.lifecycleScope.launch { RecordPageVisit(recorder, url, title).record() }
        }
        if (controller.isActive) {
            controller.onPageLoadStarted()
            controller.updateNavButtons()
            if (url == ERROR_PAGE) controller.updateAddressBar(tab.pageUrl) else controller.restorePendingUrl()
            context.updateSecurityIcon(view.certificate, url, view.originalUrl)
        }
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        controllerOf(view)?.updateNavButtons()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            context.lastFailedUrl = request.url.toString()
            view.loadUrl(ERROR_PAGE)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        val scheme = uri.scheme ?: return false
        if (scheme in WEB_SCHEMES) return false
        // Other schemes (tel:, mailto:, intent:, market: ...) go to the app that handles them; an
        // intent: link reaches only browsable activities, not a component the page names.
        try {
            val intent = if (scheme == "intent") Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                .apply { addCategory(Intent.CATEGORY_BROWSABLE); component = null; selector = null }
            else Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.message
        }
        return true
    }

    companion object {
        const val ERROR_PAGE = "file:///android_asset/error.html"
        private val WEB_SCHEMES = setOf("http", "https", "file", "about", "javascript", "data", "blob")
    }
}
