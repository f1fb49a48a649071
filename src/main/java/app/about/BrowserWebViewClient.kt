/*
 * Filters WebView navigation: a request whose URL fails UrlValidator returns true, which cancels
 * it. A null request, or a valid one, falls through to the default handling.
 */
package app.about

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util2.UrlValidator

class BrowserWebViewClient : WebViewClient() {

    // Swallows navigation to URLs that fail validation
    override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
        if (webResourceRequest != null && !UrlValidator.isValid(webResourceRequest.url.toString())) {
            return true
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest)
    }
}
