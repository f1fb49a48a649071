package app.proxy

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
    var lastProxy: Proxy? = null

    companion object {
        @JvmStatic
        suspend fun clearProxyOverride() {
            val settings = AppSettings
            // The result is saved to settings before it is used, so the flag stays current even
            // when unsupported.
            val supported = FlagReader.isFeatureSupported("PROXY_OVERRIDE")
            settings.userWebViewIsSupportProxy = supported
            if (settings.userWebViewIsSupportProxy) {
                if (FlagReader.isFeatureSupported("PROXY_OVERRIDE")) {
                    val holder = FlagReader.controllerHolder
                    // Suspends until ProxyCallback resumes the continuation. An exception thrown
                    // inside this block reaches the caller.
                    suspendCoroutine<Unit> { continuation ->
                        val executor = Dispatchers.Main.asExecutor()
                        val callback = ProxyCallback(continuation, 2)
                        if (FeatureSupport.proxyOverride.isSupportedByWebView()) {
                            // The controller is created lazily once and then reused through the
                            // holder.
                            if (holder.controller == null) {
                                holder.controller = ProxyControllerFactory.instance.getProxyController()
                            }
                            (holder.controller as ProxyControllerBoundaryInterface).clearProxyOverride(callback, executor)
                        } else {
                            throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                        }
                    }
                } else {
                    throw UnsupportedOperationException("Proxy override not supported")
                }
            }
        }
    }
}
