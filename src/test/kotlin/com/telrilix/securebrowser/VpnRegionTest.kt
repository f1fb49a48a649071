package com.telrilix.securebrowser

import android.content.Context
import android.content.Intent
import app.vpn.VpnLauncher
import app.apk.AppSettings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dinuscxj.progressbar.CircleProgressBar
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.page.npv.ProxysVpnActivity
import com.telrilix.securebrowser.shadows.ShadowProxyController
import org.example.vpn.SocksProxyService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import androidx.test.platform.app.InstrumentationRegistry
import com.telrilix.securebrowser.ppa.AndroidApplication
import java.time.Duration
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import androidx.webkit.WebViewFeature
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ServerSocket
import java.net.Socket

/**
 * VPN regions: a region tapped on the VPN screen asks the line engine for a config; its answer starts
 * the local SOCKS proxy service, whose result points the app's proxy at 127.0.0.1:port, is toasted and
 * refreshes the browser's VPN icons; the proxy carries traffic. Back after more than 30 minutes in the
 * background, the app asks again for the region in use.
 */
@RunWith(RobolectricTestRunner::class)
// app.application is instrumented so that its System.currentTimeMillis() follows Robolectric's clock.
@Config(instrumentedPackages = ["androidx.webkit", "app.application"], shadows = [VpnRegionTest.ShadowDeviceWebView::class])
class VpnRegionTest {
    /** The device's WebView (a stand-in here) supports a proxy override, as the region switch needs. */
    @Implements(value = WebViewFeature::class, isInAndroidSdk = false)
    class ShadowDeviceWebView {
        companion object {
            @JvmStatic @Implementation
            fun isFeatureSupported(feature: String): Boolean = feature == WebViewFeature.PROXY_OVERRIDE
        }
    }

    /** The app's VpnLauncher (an object) outlives the app of an earlier test in this sandbox. */
    @Before
    fun receiverOnThisApp() {
        VpnLauncher::class.java.getDeclaredField("receiverRegistered").apply { isAccessible = true }.setBoolean(null, false)
    }

    private fun rows(v: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (v.parent is RecyclerView) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) rows(v.getChildAt(i), out)
        return out
    }

    @Test
    fun aRegionTappedOnTheVpnScreenStartsTheLocalSocksProxyAndTheAppUsesIt() {
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        AppSettings.isVPNOpen = false
        AppSettings.sysVPNKeyName = ""
        ShadowProxyController.rules = emptyList()
        val browser = AppDriver.launch() as BrowserActivity
        // The page menu's "Proxy" entry (second page) opens the VPN screen; its first page lists the regions.
        browser.bottomBrowserBinding.menuButton.performClick()
        AppDriver.idle(1000)
        Touch.tap(Touch.id<View>(R.id.ib_next))
        Touch.tap(browser.getString(R.string.npv))
        val screen = AppDriver.follow(browser)
        assertTrue(screen is ProxysVpnActivity)
        fun japan() = rows(screen.window.decorView).first { it.findViewById<TextView>(R.id.text)?.text == "Japan" }
        japan().performClick()
        AppDriver.idle()
        val request = shadowOf(AppDriver.app).broadcastIntents.last()
        assertEquals("org.example.vpn.REQUEST_CONFIG", request.action)

        // The line engine (outside the app) answers with the region's proxy config.
        AppDriver.app.sendBroadcast(Intent("org.example.vpn.CONFIG_RESULT").setPackage(AppDriver.app.packageName)
            .putExtra("config_status", true).putExtra("actual_socks_port", port)
            .putExtra("config_data", """{"inbounds":[{"protocol":"socks","port":$port}]}"""))
        AppDriver.idle()
        val start = shadowOf(AppDriver.app).nextStartedService
        assertEquals("start_proxy", start.action)
        // The host lists the framework's nested assets by path (a device lists top-level names only).
        AppDriver.app.assets.list("")!!.filter { '/' in it }.forEach { java.io.File(AppDriver.app.filesDir, "assets/$it").parentFile!!.mkdirs() }
        val service = Robolectric.buildService(SocksProxyService::class.java, start).create().startCommand(0, 1).get()
        AppDriver.idle(3000)

        assertEquals(browser.getString(R.string.key_obtain_success), ShadowToast.getTextOfLatestToast())
        assertEquals("Japan", AppSettings.sysVPNKeyName)
        assertTrue(japan().findViewById<View>(R.id.arrow).isShown) // the list marks the region in use
        assertEquals(browser.getString(R.string.vpn_connected), browser.topBrowserBinding.vpnText.text)
        assertEquals(2, AppSettings.proxyType)
        assertEquals("127.0.0.1", AppSettings.proxyAddress)
        assertEquals(port, AppSettings.proxyPort)
        assertTrue(AppSettings.isVPNOpen)
        assertEquals(listOf("socks://127.0.0.1:$port"), ShadowProxyController.rules) // the WebView's pages go through it

        // Traffic through the proxy reaches a local echo server.
        val echo = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        Thread { echo.accept().use { it.getOutputStream().write(it.getInputStream().read()) } }.start()
        Socket(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", port))).use {
            it.connect(InetSocketAddress("127.0.0.1", echo.localPort), 5000)
            it.getOutputStream().write(42)
            assertEquals(42, it.getInputStream().read())
        }

        // Disconnected in the browser's VPN dialog (the home page's VPN button, its switch, confirmed): the override goes.
        screen.finish()
        browser.topHomepageBinding.iconButton.performClick()
        AppDriver.idle()
        Touch.tap(Touch.id<View>(R.id.view_click))
        Touch.tap(browser.getString(R.string.ok))
        assertEquals(emptyList<String>(), ShadowProxyController.rules)

        service.onStartCommand(Intent("signal_stop_leap"), 0, 2)
        AppDriver.idle()
        assertFalse(service.v2RayPoint.isRunning)
        AppSettings.proxyType = 0 // later tests in this sandbox expect direct connections
        AppSettings.proxyAddress = ""
    }

    @Test
    fun leavingTheBrowserStopsTheConnectingAnimation() {
        val browser = AppDriver.launch() as BrowserActivity
        // The VPN panel's progress ring turns while a region connects.
        browser.startProgressAnim(CircleProgressBar(browser, null))
        assertTrue(browser.progressAnimator!!.isRunning)
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(browser)
        assertFalse(browser.progressAnimator!!.isRunning)
    }

    /** Home pressed on the browser; [minutes] later the user comes back to it. Returns the VPN start it asked for. */
    private fun awayFor(minutes: Long, browser: BrowserActivity): Intent? {
        val sent = shadowOf(AppDriver.app).broadcastIntents.size
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(browser)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes))
        InstrumentationRegistry.getInstrumentation().run { callActivityOnRestart(browser); callActivityOnStart(browser) }
        AppDriver.idle()
        return shadowOf(AppDriver.app).broadcastIntents.drop(sent).lastOrNull { it.action == "org.example.vpn.REQUEST_CONFIG" }
    }

    @Test
    fun backAfterHalfAnHourInTheBackgroundTheRegionInUseReconnects() {
        val browser = AppDriver.launch() as BrowserActivity
        // On a device the launcher's earlier screens stopped when the browser covered them.
        AndroidApplication.activityStackHolder!!.activityStack.filter { it !== browser }
            .forEach { InstrumentationRegistry.getInstrumentation().callActivityOnStop(it) }
        AppSettings.isVPNOpen = true
        AppSettings.sysVPNKeyName = "Japan"

        assertNull(awayFor(29, browser))
        assertNotNull(awayFor(31, browser))
        val launcherContext = VpnLauncher.connection.owner as Context // the app the launcher started with
        assertEquals("Japan", launcherContext.getSharedPreferences("VpnPrefs", 0).getString("SELECTED_REGION", null))
        AppSettings.isVPNOpen = false
    }
}

