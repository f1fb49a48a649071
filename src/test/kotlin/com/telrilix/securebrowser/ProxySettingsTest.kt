package com.telrilix.securebrowser

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.apk.AppSettings
import app.util2.FrameLayoutIntents
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.shadows.ShadowProxyController
import okhttp3.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** J16 proxy settings: type, address, port, login and password are stored, and the test request goes through the proxy. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class ProxySettingsTest {
    /** A bare HTTP proxy: asks for credentials (407) until a request carries them, then answers 200. */
    class TestProxy {
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        val requests = CopyOnWriteArrayList<List<String>>()

        init {
            thread(isDaemon = true) {
                while (true) {
                    val s = runCatching { server.accept() }.getOrNull() ?: break
                    s.use {
                        val reader = it.getInputStream().bufferedReader()
                        val head = generateSequence { reader.readLine()?.takeIf { l -> l.isNotEmpty() } }.toList()
                        requests += head
                        val authed = head.any { l -> l.startsWith("Proxy-Authorization:", true) }
                        it.getOutputStream().write((if (authed) "HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok"
                        else "HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"p\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").toByteArray())
                    }
                }
            }
        }
    }

    private fun click(text: String) {
        var v: View? = AppDriver.roots().reversed().firstNotNullOfOrNull { root -> find(root) { it is TextView && it.text.toString() == text } }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        checkNotNull(v) { "no \"$text\" in ${AppDriver.visibleTexts()}" }.performClick()
        AppDriver.idle()
    }

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (!view.isShown) return null
        if (test(view)) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun enter(activity: Activity, row: Int, value: String) {
        click(activity.getString(row))
        val root = AppDriver.roots().last()
        root.findViewById<EditText>(R.id.et_edit_text).setText(value)
        root.findViewById<View>(R.id.tv_sure).performClick()
        AppDriver.idle()
    }

    @Test
    fun settingsAreStoredAndTheTestGoesThroughTheProxy() {
        AppSettings.proxyType = 0
        AppSettings.proxyAddress = ""
        AppSettings.proxyPort = 0
        AppSettings.proxyLogin = ""
        AppSettings.proxyPassword = ""
        val proxy = TestProxy()
        val screen = AppDriver.start(FrameLayoutIntents.createIntent(AppDriver.app, FragmentParams("ProxySetFragment")))
        AppDriver.idle()

        click(screen.getString(R.string.proxy_type))
        click(screen.getString(R.string.proxy_http))
        assertEquals(1, AppSettings.proxyType)
        enter(screen, R.string.ip_address, "127.0.0.1")
        enter(screen, R.string.port, proxy.server.localPort.toString())
        enter(screen, R.string.login, "user")
        enter(screen, R.string.password, "secret")
        assertEquals("127.0.0.1", AppSettings.proxyAddress)
        assertEquals(proxy.server.localPort, AppSettings.proxyPort)
        assertEquals("user", AppSettings.proxyLogin)
        assertEquals("secret", AppSettings.proxyPassword)
        assertTrue(AppDriver.visibleTexts().contains("127.0.0.1"))

        click(screen.getString(R.string.check_proxy))
        AppDriver.idle(3000)
        assertTrue(AppDriver.visibleTexts().toString(), AppDriver.visibleTexts().contains(screen.getString(R.string.proxy_test_success)))
        val last = proxy.requests.last()
        assertEquals("GET http://neverssl.com/ HTTP/1.1", last[0])
        assertTrue(last.contains("Proxy-Authorization: " + Credentials.basic("user", "secret")))
        AppSettings.proxyType = 0 // later tests in this sandbox expect direct connections
        AppSettings.proxyAddress = ""
    }

    @Test
    fun aFailedTestSaysWhy() {
        val closed = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { it.close() }.localPort
        AppSettings.proxyType = 2
        AppSettings.proxyAddress = "127.0.0.1"
        AppSettings.proxyPort = closed
        val screen = AppDriver.start(FrameLayoutIntents.createIntent(AppDriver.app, FragmentParams("ProxySetFragment")))
        AppDriver.idle()
        click(screen.getString(R.string.check_proxy))
        AppDriver.idle(3000)
        val fail = screen.getString(R.string.proxy_test_fail, "").trimEnd()
        assertTrue(AppDriver.visibleTexts().toString(), AppDriver.visibleTexts().any { it.startsWith(fail) })
        AppSettings.proxyType = 0
        AppSettings.proxyAddress = ""
    }

    @Test
    fun theAppsOwnTrafficFollowsTheStoredProxy() {
        AppSettings.proxyType = 0
        AppDriver.launch()
        val selector = java.net.ProxySelector.getDefault()!!
        val uri = java.net.URI("https://example.org/")
        assertEquals(listOf(java.net.Proxy.NO_PROXY), selector.select(uri))
        AppSettings.proxyType = 2
        AppSettings.proxyAddress = "127.0.0.1"
        AppSettings.proxyPort = 1080
        assertEquals(java.net.Proxy(java.net.Proxy.Type.SOCKS, java.net.InetSocketAddress("127.0.0.1", 1080)), selector.select(uri)[0])
        AppSettings.proxyType = 0
        AppSettings.proxyAddress = ""
    }

    /** Leaving the settings screen hands the stored proxy to the WebView; the app's own requests go through it. */
    @Test
    @Config(instrumentedPackages = ["androidx.webkit"], shadows = [VpnRegionTest.ShadowDeviceWebView::class])
    fun aSavedProxyBecomesTheWebViewsProxyOverrideAndCarriesTheAppsRequests() {
        AppSettings.proxyType = 0
        AppSettings.proxyAddress = ""
        ShadowProxyController.rules = emptyList()
        val proxy = TestProxy()
        val browser = AppDriver.launch()
        fun settings(type: Int, vararg rows: Pair<Int, String>) {
            val screen = AppDriver.start(FrameLayoutIntents.createIntent(browser, FragmentParams("ProxySetFragment")))
            AppDriver.idle()
            click(screen.getString(R.string.proxy_type))
            click(screen.getString(type))
            rows.forEach { (row, value) -> enter(screen, row, value) }
            screen.onBackPressed()
            AppDriver.idle()
        }
        val port = proxy.server.localPort.toString()
        settings(R.string.proxy_http, R.string.ip_address to "127.0.0.1", R.string.port to port, R.string.login to "user", R.string.password to "secret")
        assertEquals(listOf("http://127.0.0.1:$port"), ShadowProxyController.rules)

        // the direct connections of the start have gone idle and closed (OkHttp keeps them 5 minutes)
        (app.core.AppGlobals.httpClient as okhttp3.OkHttpClient).connectionPool.evictAll()
        val about = AppDriver.start(FrameLayoutIntents.createIntent(browser, FragmentParams("AboutUsFragment")))
        AppDriver.idle()
        click(about.getString(R.string.check_update))
        AppDriver.idle(2000)
        val backend = java.net.URI(AppSettings.serverHostM)
        assertTrue(proxy.requests.toString(), proxy.requests.any { it[0] == "CONNECT ${backend.host}:${backend.port} HTTP/1.1" })

        settings(R.string.proxy_system)
        assertEquals(emptyList<String>(), ShadowProxyController.rules)
        AppSettings.proxyAddress = ""
    }
}
