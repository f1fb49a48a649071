// Stand-in for the WebView's proxy controller (androidx.webkit.ProxyController): Robolectric has no WebView
// APK, so getInstance() throws there; this one records the proxy rules of the override in force (empty when
// cleared) and runs the listener on the given executor, as the WebView does. Active where androidx.webkit is
// instrumented.
package com.telrilix.securebrowser.shadows

import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.Executor

@Implements(value = ProxyController::class, isInAndroidSdk = false)
class ShadowProxyController {
    companion object {
        /** The override's proxy rules, e.g. "http://127.0.0.1:8080"; empty when none is set. */
        @Volatile @JvmStatic var rules: List<String> = emptyList()

        /**
         * Every getInstance() call returns this one object, so all callers write the same rules.
         */
        private val controller = object : ProxyController() {
            override fun setProxyOverride(config: ProxyConfig, executor: Executor, listener: Runnable) {
                // Only each rule's URL is kept; bypass rules and other ProxyConfig settings are
                // dropped.
                rules = config.proxyRules.map { it.url }
                // The listener goes to the caller's executor rather than running directly; with a
                // main-looper executor it runs only once that looper runs its queued tasks.
                executor.execute(listener)
            }

            override fun clearProxyOverride(executor: Executor, listener: Runnable) {
                rules = emptyList()
                executor.execute(listener)
            }
        }

        @JvmStatic @Implementation
        fun getInstance(): ProxyController = controller
    }
}
