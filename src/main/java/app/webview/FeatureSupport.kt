/*
 * Exposes two androidx.webkit internals to the proxy code: the proxy-override feature constant,
 * and the glue factory, which is fetched again on every read of instance.
 */
package app.webview

import androidx.webkit.internal.WebViewFeatureInternal
import androidx.webkit.internal.WebViewGlueCommunicator

// The WebView features whose support the proxy code checks (androidx.webkit internals).
object FeatureSupport {
    val proxyOverride: WebViewFeatureInternal = WebViewFeatureInternal.PROXY_OVERRIDE
}

// The WebView glue's factory, which hands out its proxy controller.
object ProxyControllerFactory {
    val instance get() = WebViewGlueCommunicator.getFactory()
}
