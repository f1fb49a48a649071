/*
 * Drives the app from its launcher against a local StandInServer and checks what the deploy step
 * leaves behind. StandInRun holds that server for the whole run: launch starts it, points the app
 * at it, marks the device online and then walks the started activities, while received and await
 * read the requests the server saw. DeployTest seeds home-nav rows through the app's own DAO and
 * then launches. It compares the requests, the stored settings and the next activity for three
 * cases: a reachable config host, a dead saved host with a live fallback, and no live host at all.
 */
package com.telrilix.securebrowser

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.apk.AppSettings
import app.dns.AppPrefs
import app.event.HenEventHolder
import com.lornelix.common.data.HenLineList
import com.lornelix.conduit.data.HenEventList
import app.application.HiltComponentHolder
import app.inject.ComponentOwner
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.HomeNav
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StandInApp
import server.StandInServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path

/** AppDriver.launch() keeping its stand-in for checks, on a device whose network is up and validated. */
internal object StandInRun {
    lateinit var server: StandInServer

    fun online() {
        // Gives the shadowed active network the internet, validated and Wi-Fi capabilities, so
        // code that checks connectivity before fetching sees a working network.
        val cm = AppDriver.app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Starts the stand-in, then the launcher; [prepare] runs once the settings point at the stand-in. */
    fun launch(until: Class<*>? = BrowserActivity::class.java, data: Path = StandInServer.defaultDataFile(), prepare: () -> Unit = {}): Activity {
        // The server starts first and StandInApp.point then makes the settings name it, before
        // prepare runs; so a prepare block can overwrite what point set, as the dead-host tests do
        // with serverHostM.
        server = StandInServer.start(data)
        StandInApp.point(server)
        online()
        AppSettings.hasAcceptedPrivacyPolicy = true
        prepare()
        return start(until)
    }

    /** A start from the launcher, following its screens up to (not into) [until]. */
    fun start(until: Class<*>? = BrowserActivity::class.java, millis: Long = 3000): Activity {
        // the queue of started activities is the application's: an earlier start's last one goes
        while (shadowOf(AppDriver.app).nextStartedActivity != null) Unit
        // Each round starts the activity the current one asked for, idling [millis] in between. It
        // stops at the first activity that starts nothing, or before starting one whose class is
        // [until]. With the default it returns the screen that hands over to the browser.
        var current = AppDriver.start(AppDriver.launcherIntent())
        while (true) {
            AppDriver.idle(millis)
            val next = shadowOf(current).peekNextStartedActivity() ?: return current
            // A null [until] never equals a class name, so the walk then runs to the last screen.
            if (next.component!!.className == until?.name) return current
            current = AppDriver.start(shadowOf(current).nextStartedActivity)
        }
    }

    /** The stand-in's data file with [edit] applied to the answer of [endpoint], as a new file. */
    fun data(endpoint: String, from: Path = StandInServer.defaultDataFile(), edit: (JsonObject) -> Unit): Path {
        // The whole file is parsed so that the edited endpoint is written back among the unchanged
        // ones; the source file is never modified, and each call writes a new temp file.
        val data = JsonParser.parseString(Files.readString(from)).asJsonObject
        edit(data.getAsJsonObject("endpoints").getAsJsonObject(endpoint))
        return Files.createTempFile("standin", ".json").also { Files.writeString(it, data.toString()) }
    }

    /** Forgets the lines and queued events of earlier runs (the key-value store outlives a test). */
    fun firstInstall() {
        // Each put takes the value first and the key second; the three keys are overwritten with
        // fresh values rather than removed.
        AppPrefs.put("", "mLastLogic")
        AppPrefs.put(HenLineList(), "mLineList")
        HenEventHolder.lazyStorage.value.put(HenEventList(), "mHenEvent")
    }

    /**
     * Matching is by the start of each recorded request line, so "POST /log/v1/app.js?" matches
     * the log post whatever its query string holds.
     */
    fun received(prefix: String) = server.received().filter { it.startsWith(prefix) }

    /** The requests starting with [prefix], once one came (waits up to [millis] ms for it). */
    fun await(prefix: String, millis: Long = 10000): List<String> {
        val end = System.currentTimeMillis() + millis
        // Polls in 200 ms rounds of main-looper idling, at most about 50 rounds with the default
        // 10000. On timeout it returns whatever matched, which may be an empty list, rather than
        // failing.
        while (received(prefix).isEmpty() && System.currentTimeMillis() < end) AppDriver.idle(200)
        return received(prefix)
    }

    fun close() { if (::server.isInitialized) server.close() }
}

/** Deploy: remote config and device registration, from the launcher to the browser. */
@RunWith(RobolectricTestRunner::class)
class DeployTest {
    /**
     * Looked up on every use from the application's Hilt component, so it reaches the same DAO the
     * app writes to.
     */
    private val navs get() = ((AppDriver.app as ComponentOwner).component as HiltComponentHolder).homeNavDaoProvider.get()!!

    @After fun stop() = StandInRun.close()

    @Test
    fun deployReportsTheDeviceStoresTheConfigSyncsHomeNavAndOpensTheBrowser() {
        runBlocking {
            // The served config lacks the first row's site and has the second's, so after launch
            // one row must be gone and the other kept.
            navs.insert(HomeNav("https://gone.example", duck = true))
            navs.insert(HomeNav("https://www.example.org", duck = true))
        }
        val deploy = StandInRun.launch()
        val base = StandInRun.server.baseUrl()

        assertTrue(deploy is FirebaseDeployActivity)
        assertEquals(BrowserActivity::class.java.name, shadowOf(deploy).nextStartedActivity.component!!.className)
        // single() also asserts that exactly one report was posted.
        val report = StandInRun.received("POST /log/v1/app.js?").single()
        assertTrue(report, report.contains("device_id=${AppSettings.androidDevicesId}&") && report.contains("&ver=10003"))
        assertEquals(1, StandInRun.received("GET /conf/v1/app.js?ver=10003&platform=1").size)
        assertEquals(listOf<String>(), StandInRun.server.rejected())
        // settings from the config, home-nav rows no longer configured removed
        assertEquals("$base/about", AppSettings.appAbout)
        assertEquals(base, AppSettings.serverHostM)
        assertTrue(AppSettings.indexHomeNav, AppSettings.indexHomeNav.contains("https://www.example.com"))
        runBlocking {
            assertNull(navs.findByUrl("https://gone.example"))
            assertNotNull(navs.findByUrl("https://www.example.org"))
        }
    }

    @Test
    fun aFailedConfigFetchPingsTheHostsAndRetriesOnTheFastest() {
        // Opening a socket on port 0 and closing it at once leaves a local port with nothing
        // listening, so requests to it fail fast.
        val dead = ServerSocket(0).use { "https://127.0.0.1:${it.localPort}" }
        // the saved host and the first listed host are dead: the failed ping loses, the live host wins
        val deploy = StandInRun.launch {
            AppSettings.serverHostM = dead
            AppSettings.serverHostListD = "[\"$dead\",\"${StandInRun.server.baseUrl()}\"]"
        }
        val base = StandInRun.server.baseUrl()

        // Only the live host is this server, so one ping here shows that the fallback probe
        // happened; the config is then fetched once from it, and serverHostM is rewritten to it.
        assertEquals(1, StandInRun.received("GET /ping").size)
        assertEquals(1, StandInRun.received("GET /conf/v1/app.js?").size)
        assertEquals(base, AppSettings.serverHostM)
        assertEquals("$base/about", AppSettings.appAbout)
        assertEquals(BrowserActivity::class.java.name, shadowOf(deploy).nextStartedActivity.component!!.className)
    }

    @Test
    fun withEveryHostDeadTheBrowserOpensWithoutConfig() {
        val dead = ServerSocket(0).use { "https://127.0.0.1:${it.localPort}" }
        val deploy = StandInRun.launch {
            AppSettings.serverHostM = dead
            AppSettings.serverHostListD = "[\"$dead\"]"
        }

        // With no live host no config request reaches the server, yet the deploy screen still
        // moves on to the browser.
        assertEquals(listOf<String>(), StandInRun.received("GET /conf/v1/app.js?"))
        assertEquals(BrowserActivity::class.java.name, shadowOf(deploy).nextStartedActivity.component!!.className)
    }
}
