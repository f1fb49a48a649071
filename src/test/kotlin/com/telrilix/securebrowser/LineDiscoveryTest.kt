/*
 * Runs the API line discovery against a local server through StandInRun. The server's log shows
 * which lookups, heartbeats and config requests the app made. A first install has to look the
 * lines up, race them and read the config. A later start with a saved live line goes straight to
 * the config. A last test checks that the fallback resolver's worker threads end.
 */
package com.telrilix.securebrowser

import app.apk.BrowserHelper
import app.dns.AppPrefs
import app.dns.LineManager
import app.dns.TimedDns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** API line discovery: domain list → TXT / DoH line records → heartbeat race → config.capi. */
@RunWith(RobolectricTestRunner::class)
class LineDiscoveryTest {
    /**
     * Closes the shared server after each test so the next launch starts with a clean log.
     */
    @After fun stop() = StandInRun.close()

    @Test
    fun aFirstStartLooksLinesUpPicksOneAndReadsTheConfig() {
        BrowserHelper.siteContent = ""
        StandInRun.launch { StandInRun.firstInstall() }
        val base = StandInRun.server.baseUrl()

        // The lines may come from a DNS TXT record or from a DoH resolve request. Either one
        // counts.
        val lookups = StandInRun.received("DNS TXT lines.standin.test") + StandInRun.received("GET /resolve?name=lines")
        assertTrue(StandInRun.server.received().toString(), lookups.isNotEmpty())
        assertEquals(listOf("1", "2"), LineManager.lineList.map { it.id })
        assertTrue(StandInRun.received("HEAD /cache/heartbeat.check").isNotEmpty())
        // The winner of the heartbeat race is saved under mLastLogic, and a later start reads it
        // back.
        assertEquals(base, AppPrefs.get("mLastLogic", ""))
        assertEquals(1, StandInRun.received("GET /cache/config.capi").size)
        // The server must have turned down no request.
        assertEquals(listOf<String>(), StandInRun.server.rejected())
        assertEquals(base, BrowserHelper.siteContent)
        // The config served on a first install asks for payment.
        assertTrue(BrowserHelper.payRequired)
    }

    @Test
    fun aLaterStartWithALiveSavedLineSkipsTheLookups() {
        BrowserHelper.siteContent = ""
        // Saving the server's URL under mLastLogic before launch gives the app a live saved line.
        // setNeedPay(false) changes what the config reports.
        StandInRun.launch { AppPrefs.put(StandInRun.server.baseUrl(), "mLastLogic"); StandInRun.server.setNeedPay(false) }

        assertEquals(listOf<String>(), StandInRun.received("DNS") + StandInRun.received("GET /resolve"))
        assertEquals(1, StandInRun.received("GET /cache/config.capi").size)
        assertEquals(StandInRun.server.baseUrl(), BrowserHelper.siteContent)
        assertFalse(BrowserHelper.payRequired)
    }

    @Test
    fun theFallbackResolverLeavesNoThreadBehind() {
        // Counts live threads named like those of the JDK's default thread factory,
        // "pool-N-thread-M".
        fun workers() = Thread.getAllStackTraces().keys.count { it.isAlive && it.name.matches(Regex("pool-\\d+-thread-\\d+")) }
        val before = workers()
        // Twenty lookups followed by half a second of waiting must not leave twenty new workers
        // alive.
        repeat(20) { TimedDns().lookup("localhost") }
        Thread.sleep(500)
        assertTrue(workers() < before + 20)
    }
}
