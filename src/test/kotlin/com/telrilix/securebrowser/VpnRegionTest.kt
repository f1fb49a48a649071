package com.telrilix.securebrowser

import android.content.Intent
import app.apk.AppSettings
import app.apk.BrowserHelper
import com.telrilix.securebrowser.model.PortBean
import org.example.vpn.SocksProxyService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import androidx.webkit.WebViewFeature
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ServerSocket
import java.net.Socket

/**
 * J17 VPN regions: starting a region asks the line engine for a config; its answer starts the local
 * SOCKS proxy service, whose result points the app's proxy at 127.0.0.1:port; the proxy carries traffic.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.webkit"], shadows = [VpnRegionTest.ShadowDeviceWebView::class])
class VpnRegionTest {
    /** The device's WebView (a stand-in here) supports a proxy override, as the region switch needs. */
    @Implements(value = WebViewFeature::class, isInAndroidSdk = false)
    class ShadowDeviceWebView {
        companion object {
            @JvmStatic @Implementation
            fun isFeatureSupported(feature: String): Boolean = feature == WebViewFeature.PROXY_OVERRIDE
        }
    }

    @Test
    fun aRegionStartsTheLocalSocksProxyAndTheAppUsesIt() {
        java.net.ProxySelector.setDefault(null) // the JVM-wide selector an earlier test's app installed outlives it
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        var result: PortBean? = null
        var called = false
        BrowserHelper.startVpn("Japan", false) { called = true; result = it as PortBean? }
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

        assertTrue(called)
        assertEquals(port, result!!.port)
        assertEquals(2, AppSettings.proxyType)
        assertEquals("127.0.0.1", AppSettings.proxyAddress)
        assertEquals(port, AppSettings.proxyPort)
        assertTrue(AppSettings.isVPNOpen)

        // Traffic through the proxy reaches a local echo server.
        val echo = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        Thread { echo.accept().use { it.getOutputStream().write(it.getInputStream().read()) } }.start()
        Socket(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", port))).use {
            it.connect(InetSocketAddress("127.0.0.1", echo.localPort), 5000)
            it.getOutputStream().write(42)
            assertEquals(42, it.getInputStream().read())
        }

        service.onStartCommand(Intent("signal_stop_leap"), 0, 2)
        AppDriver.idle()
        assertFalse(service.v2RayPoint.isRunning)
        AppSettings.proxyType = 0 // later tests in this sandbox expect direct connections
    }
}
