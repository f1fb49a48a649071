/*
 * Applies or clears the WebView proxy override from the proxy values in AppSettings. If the
 * system-VPN-closed flag is set or the VPN-connected flag is false, it only calls
 * proxyProvider.applyProxy and returns. Otherwise it records whether the WebView supports
 * PROXY_OVERRIDE. If it does, it sets an override built from proxyKind, address, port and
 * leapVpnWhiteList bypass rules, or clears the override when those values are incomplete or
 * DIRECT. Each controller call suspends in suspendCoroutine with its continuation handed to a
 * ProxyCallback, using the main dispatcher as executor.
 */
package app.browser

import app.apk.AppSettings
import app.apk.ListTypeToken
import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import androidx.webkit.WebViewFeature
import app.proxy.ProxyCallback
import com.hjq.gson.factory.GsonFactory
import java.net.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun applyProxyOverride(browser: BrowserHomeBase) {
    if (AppSettings.isClickSysVPNClosed2 || !AppSettings.isConnectLeapVPN2) {
        browser.proxyProvider.applyProxy()
        if (!AppSettings.isConnectLeapVPN2) {
        }
        return
    }

    // The proxy provider has to be initialized before the override is applied
    browser.proxyProvider

    // The support flag is stored even when false, before the early return below.
    AppSettings.userWebViewIsSupportProxy = WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)

    if (!AppSettings.userWebViewIsSupportProxy) {
        return
    }

    // Throws UnsupportedOperationException when the WebView has no proxy override.
    val proxyController = ProxyController.getInstance()
    val proxyAddress: String
    val proxyPort: String
    if (AppSettings.proxyKind != Proxy.Type.DIRECT && !AppSettings.proxyAddress2.isEmpty() && AppSettings.proxyPort2 != 0) {
        proxyAddress = AppSettings.proxyAddress2
        proxyPort = AppSettings.proxyPort2.toString()

        // 构建代理服务器配置
        val proxyName = StringBuilder()
        when (AppSettings.proxyKind) {
            Proxy.Type.DIRECT -> {}
            Proxy.Type.HTTP -> proxyName.append("http")
            Proxy.Type.SOCKS -> proxyName.append("socks")
        }
        proxyName.append("://")
            .append(proxyAddress)
            .append(':')
            .append(proxyPort)

        if (AppSettings.proxyKind == Proxy.Type.SOCKS) {
            // SOCKS credentials go into JVM-wide system properties, not into the ProxyConfig rule.
            System.setProperty("java.net.socks.username", AppSettings.proxyLogin2)
            System.setProperty("java.net.socks.password", AppSettings.proxyPassword2)
        }

        // 设置代理过滤规则
        var transports: List<String>? = null
        if (AppSettings.leapVpnWhiteList.isNotEmpty()) {
            transports = GsonFactory.getSingletonGson().fromJson(
                AppSettings.leapVpnWhiteList,
                ListTypeToken(String::class.java)
            )
        }

        val bypassList: MutableList<String> = ArrayList()
        if (transports != null) {
            // Blank whitelist entries are dropped before they become bypass rules.
            bypassList.addAll(transports.filter { rule -> rule!!.isNotBlank() })
        }

        val override = ProxyConfig.Builder().addProxyRule(proxyName.toString()).apply {
            bypassList.forEach { addBypassRule(it) }
        }.build()

        suspendCoroutine<Unit> { continuation ->
            try {
                proxyController.setProxyOverride(override, Dispatchers.Main.asExecutor(), ProxyCallback(continuation, 1))
            } catch (e: Exception) {
                e.message
                continuation.resume(Unit)
            }
        }
    } else {
        suspendCoroutine<Unit> { continuation ->
            val executor = Dispatchers.Main.asExecutor()
            val callback = ProxyCallback(continuation, 0)
            proxyController.clearProxyOverride(executor, callback)
        }

    }
}
