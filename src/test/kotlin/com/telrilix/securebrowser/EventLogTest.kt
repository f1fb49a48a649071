/*
 * Checks two upload paths against the local server. One is for events queued in the key-value
 * store under mHenEvent, sent on a later start. The other is for a crash captured by CrashHandler,
 * kept in CrashLogStore and in a file, and sent on the next launch.
 */
package com.telrilix.securebrowser

import app.apk.CrashHandler
import app.apk.CrashLogStore
import app.event.HenEventHolder
import com.lornelix.conduit.data.HenEventList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URLDecoder
import java.security.Permission

/** Event log (queued, signed uploads) and crash log (captured, uploaded on the next start). */
@RunWith(RobolectricTestRunner::class)
class EventLogTest {
    /**
     * Reads the stored event queue, falling back to an empty list when nothing is stored.
     */
    private fun queued() = HenEventHolder.lazyStorage.value.get("mHenEvent", HenEventList(), HenEventList::class).list

    @After fun stop() = StandInRun.close()

    @Test
    fun aLaunchEventWithoutALineIsQueuedAndSentSignedWithTheNextStarts() {
        // firstInstall runs inside prepare, after the app points at the server, so this start acts
        // as a first install.
        StandInRun.launch { StandInRun.firstInstall() }
        // the first start's launch event goes out before any line is known
        assertEquals(listOf("2"), queued().map { it.id })
        assertEquals(listOf<String>(), StandInRun.received("POST /logic/eventLog.api"))

        StandInRun.start()
        val post = StandInRun.await("POST /logic/eventLog.api").single()
        // Splitting on the escaped id key gives 3 parts, so the post carries exactly two events,
        // with the queued "2" first.
        assertTrue(post, post.contains("\"events\":\"[{\\\"id\\\":\\\"2\\\"") && post.split("\\\"id\\\"").size == 3)
        assertEquals(listOf<String>(), StandInRun.server.rejected())
        assertEquals(listOf<String>(), queued().map { it.id })
    }

    @Test
    fun aCrashIsSavedAndUploadedOnTheNextStart() {
        CrashLogStore.crashLog = ""
        // Permits everything but process exit, which becomes a SecurityException, so the handler
        // runs to its end without stopping the test JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            CrashHandler.uncaughtException(Thread.currentThread(), IllegalStateException("stand-in crash"))
        } catch (e: SecurityException) {
        } finally {
            // Removed in finally so that later tests run without it.
            System.setSecurityManager(null)
        }
        assertTrue(CrashLogStore.crashLog.contains("IllegalStateException: stand-in crash"))
        val saved = File(AppDriver.app.filesDir, "crash").listFiles()!!.single().readText()
        assertTrue(saved.contains("stand-in crash"))

        StandInRun.launch()
        // The upload body is URL-encoded, so it is decoded before the exception text is searched
        // for.
        val upload = URLDecoder.decode(StandInRun.received("POST /log/v1/err.js?").single(), "UTF-8")
        assertTrue(upload, upload.contains("err_log=") && upload.contains("IllegalStateException: stand-in crash"))
        assertEquals(listOf<String>(), StandInRun.server.rejected())
        // The stored crash log is emptied once the upload has gone out.
        assertEquals("", CrashLogStore.crashLog)
    }
}
