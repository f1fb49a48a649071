package app.browser

import app.apk.AppSettings
import app.apk.ListTypeToken
import app.gson.TypeTokenWrapper
import app.proxy.ProxyCallback
import app.proxyconfig.ProxyOverrideConfig
import app.webkit.ProxyRule
import com.hjq.gson.factory.GsonFactory
import java.net.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlin.coroutines.suspendCoroutine
import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface

internal suspend fun applyProxyOverride(browser: BrowserHomeBase) {
    // If the user closed the system VPN or this VPN is not connected, the proxy provider applies
    // the proxy itself and no WebView override is set.
    if (AppSettings.isClickSysVPNClosed2 || !AppSettings.isConnectLeapVPN2) {
        browser.proxyProvider.applyProxy()
        if (!AppSettings.isConnectLeapVPN2) {
        }
        return
    }

    // The proxy provider has to be initialized before the override is applied
    browser.proxyProvider

    // The PROXY_OVERRIDE result is stored in AppSettings for other readers. Without support the
    // function returns and leaves the WebView proxy alone.
    AppSettings.userWebViewIsSupportProxy = app.webkit.FlagReader.isEnabled("PROXY_OVERRIDE")

    if (!AppSettings.userWebViewIsSupportProxy) {
        return
    }

    if (!app.webkit.FlagReader.isEnabled("PROXY_OVERRIDE")) {
        throw UnsupportedOperationException("Proxy override not supported")
    }

    val proxyController = app.webkit.FlagReader.holder
    val proxyAddress: String
    val proxyPort: String
    // An override is built only when a non-DIRECT type, a non-empty address and a non-zero port
    // are all set. Otherwise any existing override is cleared.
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

        // These are JVM-wide system properties, so the SOCKS credentials apply to every socket in
        // the process, not only the WebView.
        if (AppSettings.proxyKind == Proxy.Type.SOCKS) {
            System.setProperty("java.net.socks.username", AppSettings.proxyLogin2)
            System.setProperty("java.net.socks.password", AppSettings.proxyPassword2)
        }

        // 设置代理过滤规则
        var transports: List<String?>? = null
        // The whitelist is stored as a JSON array of strings. Its non-blank entries become the
        // bypass rules.
        if (AppSettings.leapVpnWhiteList.isNotEmpty()) {
            transports = GsonFactory.getSingletonGson().fromJson(
                TypeTokenWrapper(ListTypeToken(String::class.java)),
                AppSettings.leapVpnWhiteList
            )
        }

        val proxyConfig: List<ProxyRule> = ArrayList()
        val bypassList: MutableList<String> = ArrayList()
        val r = ProxyRule(proxyName.toString())
        (proxyConfig as MutableList<ProxyRule?>).add(r)
        if (transports != null) {
            bypassList.addAll(transports.filter { rule -> rule!!.isNotBlank() })
        }

        val override = ProxyOverrideConfig().apply {
            proxyRules = proxyConfig
            bypassRules = bypassList
        }

        // Suspends until ProxyCallback resumes the continuation. The callback runs on the main
        // dispatcher.
        suspendCoroutine<Unit> { continuation ->
            try {
                proxyController.setProxyOverride(override, Dispatchers.Main.asExecutor(), ProxyCallback(continuation, 1))
            } catch (e: Exception) {
                e.message
            }
        }
    } else {
        suspendCoroutine<Unit> { continuation ->
            val executor = Dispatchers.Main.asExecutor()
            val callback = ProxyCallback(continuation, 0)
            if (!app.webkitglue.FeatureSupport.checker.isSupported()) {
                throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
            } else {
                // The controller is created on first use and cached on the holder for later calls.
                if (proxyController.controller == null) {
                    proxyController.controller = app.webkitglue.ProxyControllerFactory.instance.getProxyController()
                }

                (proxyController.controller as ProxyControllerBoundaryInterface).clearProxyOverride(callback, executor)
            }
        }

    }
}
