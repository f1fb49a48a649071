/*
 * Holds the last Proxy built by ProxyRouteSelector and clears any WebView proxy override.
 * clearProxyOverride first records in AppSettings whether the WebView supports proxy override;
 * only then does it ask the WebView to drop its override.
 */
package app.proxy

import androidx.webkit.ProxyController
import app.apk.AppSettings
import app.flags.FlagReader
import app.webview.FeatureSupport
import app.webview.ProxyControllerFactory
import java.net.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlin.coroutines.suspendCoroutine
import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface

class ProxyConfig {
    /**
     * Written and read by ProxyRouteSelector.select, which reuses it while proxy kind, host and
     * port stay the same.
     */
    var lastProxy: Proxy? = null

    companion object {
        @JvmStatic
        suspend fun clearProxyOverride() {
            val settings = AppSettings
            val supported = FlagReader.isFeatureSupported("PROXY_OVERRIDE")
            // The support flag is stored before any clearing, so it is updated even when the
            // WebView lacks the feature and nothing is cleared.
            settings.userWebViewIsSupportProxy = supported
            if (settings.userWebViewIsSupportProxy) {
                if (FlagReader.isFeatureSupported("PROXY_OVERRIDE")) {
                    // The coroutine stays suspended until the continuation given to ProxyCallback
                    // is resumed; the callback is delivered on the main dispatcher's executor.
                    suspendCoroutine<Unit> { continuation ->
                        val executor = Dispatchers.Main.asExecutor()
                        val callback = ProxyCallback(continuation, 2)
                        ProxyController.getInstance().clearProxyOverride(executor, callback)
                    }
                } else {
                    throw UnsupportedOperationException("Proxy override not supported")
                }
            }
        }
    }
}
