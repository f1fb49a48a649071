/*
 * Tests the proxy settings screen and how the stored proxy reaches the app's traffic. TestProxy is
 * a loopback HTTP proxy that records each request head. It either demands Basic credentials or,
 * when open, tunnels CONNECT to its target. Tests point AppSettings at it, through the screen or
 * directly, trigger a request and read what it recorded. click, find and enter drive the screen's
 * rows and edit dialogs. Each test resets the proxy type and address at its end, because these
 * settings outlive a test in the sandbox.
 */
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import server.StandInApp
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** Proxy settings: type, address, port, login and password are stored, and the test request goes through the proxy. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class ProxySettingsTest {
    @After fun stop() = StandInRun.close()

    /**
     * A bare HTTP proxy: asks for credentials (407) until a request carries them (unless [open]), then answers
     * 200; an open one tunnels CONNECT to its target.
     */
    class TestProxy(private val open: Boolean = false) {
        // Port 0 binds a free loopback port, which is read back through localPort. Up to 50
        // connections may wait.
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        // Holds one entry per connection: its request line and header lines up to the blank line.
        // It is a CopyOnWriteArrayList because handler threads append while the test reads.
        val requests = CopyOnWriteArrayList<List<String>>()

        init {
            thread(isDaemon = true) {
                while (true) {
                    // The accept loop ends once accept fails, for example when the socket is
                    // closed. Each connection is answered on its own daemon thread and closed
                    // afterwards.
                    val s = runCatching { server.accept() }.getOrNull() ?: break
                    thread(isDaemon = true) { s.use { runCatching { answer(it) } } }
                }
            }
        }

        private fun answer(it: Socket) {
            val reader = it.getInputStream().bufferedReader()
            // Reads lines until the blank line that ends the head, or until the end of the stream.
            val head = generateSequence { reader.readLine()?.takeIf { l -> l.isNotEmpty() } }.toList()
            requests += head
            // An empty head makes head[0] throw. The runCatching around answer swallows this, and
            // the connection is closed unanswered.
            if (open && head[0].startsWith("CONNECT ")) {
                // The target is host:port split at the last colon: example.org:443 gives host
                // example.org and port 443.
                val target = head[0].split(" ")[1]
                Socket(target.substringBeforeLast(':'), target.substringAfterLast(':').toInt()).use { up ->
                    it.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                    // Bytes from the target flow back on a second thread while this one copies the
                    // client's bytes up. When the client side ends, use closes the upstream
                    // socket.
                    thread(isDaemon = true) { runCatching { up.getInputStream().copyTo(it.getOutputStream()) } }
                    it.getInputStream().copyTo(up.getOutputStream())
                }
                return
            }
            // A closed proxy answers 407 with a Basic challenge to any request that lacks
            // Proxy-Authorization, whatever that header's value would be. A client that retries
            // with credentials then gets 200 and the body ok.
            val authed = open || head.any { l -> l.startsWith("Proxy-Authorization:", true) }
            it.getOutputStream().write((if (authed) "HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok"
            else "HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"p\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").toByteArray())
        }
    }

    private fun click(text: String) {
        // The newest root is searched first, so an open dialog's label wins. The walk then climbs
        // to the nearest ancestor with a click listener, since the listener may sit on a container
        // around the text.
        var v: View? = AppDriver.roots().reversed().firstNotNullOfOrNull { root -> find(root) { it is TextView && it.text.toString() == text } }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        checkNotNull(v) { "no \"$text\" in ${AppDriver.visibleTexts()}" }.performClick()
        AppDriver.idle()
    }

    private fun find(view: View, test: (View) -> Boolean): View? {
        // Unlike the search in PageMenuTest, a hidden view ends the search of its whole subtree.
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
        // All five proxy settings start at type 0 with empty values, so the screen begins with no
        // proxy.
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
        // The address row that "system" disabled takes touches again.
        var row = find(AppDriver.roots().last()) { it is TextView && it.text.toString() == screen.getString(R.string.ip_address) }!!
        // Climbs to the clickable row that holds the label, because the row's enabled state is
        // what matters.
        while (!row.hasOnClickListeners()) row = row.parent as View
        assertTrue(row.isEnabled)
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
        // A request through an HTTP proxy carries the absolute URL in its request line.
        assertEquals("GET http://neverssl.com/ HTTP/1.1", last[0])
        // The last request, sent after the 407, carries the Basic header built from the entered
        // login and password.
        assertTrue(last.contains("Proxy-Authorization: " + Credentials.basic("user", "secret")))
        AppSettings.proxyType = 0 // later tests in this sandbox expect direct connections
        AppSettings.proxyAddress = ""
    }

    @Test
    fun aFailedTestSaysWhy() {
        // Binding port 0 and closing at once yields a port with nothing listening, so the test
        // connection is refused.
        val closed = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { it.close() }.localPort
        AppSettings.proxyType = 2
        AppSettings.proxyAddress = "127.0.0.1"
        AppSettings.proxyPort = closed
        val screen = AppDriver.start(FrameLayoutIntents.createIntent(AppDriver.app, FragmentParams("ProxySetFragment")))
        AppDriver.idle()
        click(screen.getString(R.string.check_proxy))
        AppDriver.idle(3000)
        // Formatting the failure string with an empty reason and trimming it leaves the fixed
        // prefix. The shown message must start with that prefix, whatever reason follows.
        val fail = screen.getString(R.string.proxy_test_fail, "").trimEnd()
        assertTrue(AppDriver.visibleTexts().toString(), AppDriver.visibleTexts().any { it.startsWith(fail) })
        AppSettings.proxyType = 0
        AppSettings.proxyAddress = ""
    }

    @Test
    fun theAppsOwnTrafficFollowsTheStoredProxy() {
        AppSettings.proxyType = 0
        AppDriver.launch()
        // The default ProxySelector is taken once, after launch. The second select sees the new
        // settings without a restart, so the selector reads AppSettings on each call.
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

    /** A proxy saved on the settings screen carries the app's own requests; no VPN region is connected, so the WebView gets no override. */
    @Test
    @Config(instrumentedPackages = ["androidx.webkit"], shadows = [VpnRegionTest.ShadowDeviceWebView::class])
    fun aSavedProxyCarriesTheAppsRequests() {
        AppSettings.proxyType = 0
        AppSettings.proxyAddress = ""
        // Clearing the rules lets the final assertion show that the settings screen set no WebView
        // proxy override.
        ShadowProxyController.rules = emptyList()
        val proxy = TestProxy()
        val browser = AppDriver.launch()
        val screen = AppDriver.start(FrameLayoutIntents.createIntent(browser, FragmentParams("ProxySetFragment")))
        AppDriver.idle()
        click(screen.getString(R.string.proxy_type))
        click(screen.getString(R.string.proxy_http))
        enter(screen, R.string.ip_address, "127.0.0.1")
        enter(screen, R.string.port, proxy.server.localPort.toString())
        enter(screen, R.string.login, "user")
        enter(screen, R.string.password, "secret")
        screen.onBackPressed()
        AppDriver.idle()
        assertEquals(emptyList<String>(), ShadowProxyController.rules)

        // the direct connections of the start have gone idle and closed (OkHttp keeps them 5 minutes)
        (app.core.AppGlobals.httpClient as okhttp3.OkHttpClient).connectionPool.evictAll()
        val about = AppDriver.start(FrameLayoutIntents.createIntent(browser, FragmentParams("AboutUsFragment")))
        AppDriver.idle()
        click(about.getString(R.string.check_update))
        AppDriver.idle(2000)
        val backend = java.net.URI(AppSettings.serverHostM)
        // The backend is reached by a CONNECT to its host and port, so that request line in the
        // record proves the route.
        assertTrue(proxy.requests.toString(), proxy.requests.any { it[0] == "CONNECT ${backend.host}:${backend.port} HTTP/1.1" })
        AppSettings.proxyType = 0
        AppSettings.proxyAddress = ""
    }

    /** A later start follows the saved type: "No proxy" with an old address kept goes direct; HTTP tunnels through the proxy. */
    @Test
    fun aStartFollowsTheSavedProxyType() {
        AppSettings.proxyType = 0
        AppSettings.proxyAddress = "127.0.0.1"
        // The port comes from a socket that was just closed, so going through this address would
        // fail while the direct start succeeds.
        AppSettings.proxyPort = ServerSocket(0).use { it.localPort } // nothing listens there any more
        StandInRun.launch()
        // A single config fetch shows that the start reached the server directly, ignoring the
        // kept address.
        assertEquals(1, StandInRun.received("GET /conf/v1/app.js?").size)

        // An open proxy tunnels CONNECT through to the server, so this start can also succeed.
        val proxy = TestProxy(open = true)
        AppSettings.proxyType = 1
        AppSettings.proxyPort = proxy.server.localPort
        StandInApp.point(StandInRun.server) // the app's client is made again, as on a start
        StandInRun.start()
        val backend = java.net.URI(StandInRun.server.baseUrl())
        assertTrue(proxy.requests.toString(), proxy.requests.any { it[0] == "CONNECT ${backend.host}:${backend.port} HTTP/1.1" })
        // The second fetch arrived through the tunnel.
        assertEquals(2, StandInRun.received("GET /conf/v1/app.js?").size)
        AppSettings.proxyType = 0
        AppSettings.proxyAddress = ""
    }
}
