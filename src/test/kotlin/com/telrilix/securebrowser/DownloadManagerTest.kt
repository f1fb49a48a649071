/*
 * Exercises the download manager through the same taps a user makes. A download is started from
 * the first tab's WebView listener and the naming dialog is confirmed. The test then waits on the
 * file in the public Downloads folder before opening the manager from the avatar. Rows are found
 * among the attached children of each page's RecyclerView, and popup entries by their shown text.
 * SlowHost serves a file in slow chunks with byte ranges, so a download is still running when
 * paused, and a separate test saves a page as MHTML and picks it back from the manager's third
 * tab.
 */
package com.telrilix.securebrowser

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.application.AppBase
import app.application.HiltComponentHolder
import app.download.list.DownloadListFragment
import com.sun.net.httpserver.HttpServer
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import com.telrilix.securebrowser.page.HomePersonalActivity
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.random.Random

/** A download host that sends its file slowly, in small chunks, with byte ranges. */
class SlowHost(val body: ByteArray, val name: String) {
    /**
     * Bound to loopback on port 0, so each instance gets a free port; url reads that port back
     * from the created server.
     */
    val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * A thread-safe list because handlers write it on pool threads while the test reads it; it
     * holds the start offset of every GET that sends more than one byte.
     */
    val starts = java.util.concurrent.CopyOnWriteArrayList<Int>()
    val url get() = "http://127.0.0.1:${server.address.port}/files/$name"

    init {
        // A cached pool lets several range requests stream at once instead of queuing behind one
        // slow response.
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.createContext("/files/$name") { ex ->
            ex.responseHeaders.add("Content-Type", "application/zip")
            // "bytes=4096-" splits into "4096" and an empty end, so from is 4096 and to falls back
            // to the last byte. For a 600_000-byte body that answers 206 with Content-Range bytes
            // 4096-599999/600000 and 595904 bytes. Without a Range header the whole body goes out
            // with 200.
            val range = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
            val from = range?.get(0)?.toInt() ?: 0
            val to = range?.get(1)?.takeIf { it.isNotEmpty() }?.toInt() ?: (body.size - 1)
            if (ex.requestMethod == "GET" && to > from) starts += from
            if (range != null) ex.responseHeaders.add("Content-Range", "bytes $from-$to/${body.size}")
            ex.sendResponseHeaders(if (range != null) 206 else 200, if (ex.requestMethod == "HEAD") -1 else (to - from + 1).toLong())
            // HEAD gets headers only; -1 in sendResponseHeaders means no body.
            if (ex.requestMethod == "HEAD") return@createContext ex.close()
            try {
                // Writes of 4096 bytes with a 40 ms pause each make one full 600_000-byte transfer
                // 147 chunks, about 5.9 s. A client that drops the connection mid-stream ends the
                // loop through the ignored IOException.
                ex.responseBody.use { out -> for (at in from..to step 4096) { out.write(body, at, minOf(4096, to - at + 1)); out.flush(); Thread.sleep(40) } }
            } catch (e: java.io.IOException) { }
        }
        server.start()
    }
}

/** Download manager: the screen's tabs, open, share, delete, edit mode, pause/resume, and saved offline pages. */
@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {
    private val dir get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    @Before
    fun clean() {
        // Before each test the proxy setting is reset and the notification permission is granted.
        // The Downloads folder is emptied so a leftover report.pdf cannot push the expected names
        // on to report(1).pdf.
        app.apk.AppSettings.proxyType = 0
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun startDownload(url: String, name: String, size: Int) {
        // Calls the WebView's download listener directly, as a page download would; the
        // content-disposition carries the proposed file name.
        shadowOf(BrowserActivity.tabFragments[0].webView).downloadListener.onDownloadStart(url, "Mozilla/5.0", "attachment; filename=\"$name\"", "application/pdf", size.toLong())
        AppDriver.idle(1500)
        // The naming dialog is the last root holding R.id.themedSpinner, and prepareView confirms
        // it with the proposed name and folder.
        AppDriver.roots().last { it.findViewById<View>(R.id.themedSpinner) != null }.findViewById<View>(R.id.prepareView).performClick()
    }

    private fun waitFor(file: File, size: Int) {
        val end = System.currentTimeMillis() + 15000
        // Waits until the file exists at full length or 15 s pass, and the extra 500 ms lets the
        // app record completion after the last byte lands. On timeout it returns silently, and the
        // later assertions fail instead.
        while (System.currentTimeMillis() < end && !(file.exists() && file.length() == size.toLong())) AppDriver.idle(200)
        AppDriver.idle(500)
    }

    /** The manager screen as users reach it: avatar → personal centre → downloads. */
    private fun openManager(browser: BrowserActivity): Pair<HomePersonalActivity, DownloadListActivity> {
        // Each hop starts the activity the previous one queued, so the manager has its real parent
        // chain.
        browser.topHomepageBinding.avatarView.performClick()
        val personal = AppDriver.start(shadowOf(browser).nextStartedActivity) as HomePersonalActivity
        AppDriver.idle()
        personal.findViewById<View>(R.id.cst_ai_edit).performClick()
        val list = AppDriver.start(shadowOf(personal).nextStartedActivity) as DownloadListActivity
        AppDriver.idle(1500)
        return personal to list
    }

    private fun row(list: DownloadListActivity, page: Int, title: String): View? {
        // Only attached children are searched, so a row scrolled out of view reads as absent, the
        // same as a deleted one.
        val rv = list.getFragmentAt(page).binding!!.recyclerView
        return (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_thumb_title)?.text == title }
    }

    private fun find(v: View, text: String): View? {
        // Hidden views are skipped, so labels in closed popups or inactive pages are never
        // matched.
        if (v.isShown && v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the topmost shown view with [text] (a popup entry, a dialog button). */
    private fun tap(text: String) {
        // Roots are searched from the last added, so a popup or dialog above the screen wins over
        // a view with the same label below it; the failure message lists the visible texts.
        var v = AppDriver.roots().reversed().firstNotNullOfOrNull { find(it, text) } ?: throw AssertionError("$text not in ${AppDriver.visibleTexts()}")
        // The label is often a plain TextView inside a clickable row, so the click goes to its
        // nearest clickable ancestor.
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        AppDriver.idle(800)
    }

    /**
     * A start may be queued on the activity or on the application context, so both queues are
     * checked.
     */
    private fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity ?: shadowOf(AppDriver.app).nextStartedActivity

    @Test
    fun theManagerOpensSharesDeletesAndEditsFinishedDownloads() {
        // Random(3) gives the same 200_000 bytes on every run, and the second download of the same
        // name lands as report(1).pdf.
        val host = FileHost(Random(3).nextBytes(200_000), "report.pdf")
        val browser = AppDriver.launch() as BrowserActivity
        startDownload(host.url, "report.pdf", host.body.size); waitFor(File(dir, "report.pdf"), host.body.size)
        startDownload(host.url, "report.pdf", host.body.size); waitFor(File(dir, "report(1).pdf"), host.body.size)
        val list = openManager(browser).second

        list.findViewById<View>(R.id.tab_third).performClick()
        // Tab taps select ViewPager pages by index: the third tab is page 2, and the second tab is
        // page 1, where the finished downloads are listed.
        assertEquals(2, list.viewBinding.viewPager.currentItem)
        list.findViewById<View>(R.id.tab_second).performClick()
        AppDriver.idle()
        assertEquals(1, list.viewBinding.viewPager.currentItem)

        row(list, 1, "report.pdf")!!.performClick()
        AppDriver.idle()
        // Tapping a finished row starts an ACTION_VIEW for the file with its MIME type.
        val open = started(list)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("report.pdf", open.data!!.lastPathSegment)
        assertEquals("application/pdf", open.type)

        row(list, 1, "report.pdf")!!.performLongClick(); AppDriver.idle()
        tap(list.getString(R.string.options)); tap(list.getString(R.string.share))
        // Share goes through a chooser, so the ACTION_SEND sits in the chooser's EXTRA_INTENT.
        val share = started(list)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("report.pdf", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)

        // Delete from the row menu drops the row and keeps the file.
        row(list, 1, "report(1).pdf")!!.performLongClick(); AppDriver.idle()
        tap(list.getString(R.string.delete)); tap(list.getString(android.R.string.ok))
        assertNull(row(list, 1, "report(1).pdf"))
        assertTrue(File(dir, "report(1).pdf").exists())

        // Edit mode: check a row, confirm, the checked row goes.
        list.findViewById<View>(R.id.ll_edit_or_select_all).performClick(); AppDriver.idle()
        assertTrue(list.editMode)
        row(list, 1, "report.pdf")!!.performClick(); AppDriver.idle()
        list.findViewById<View>(R.id.ll_clear_or_delete).performClick(); AppDriver.idle()
        // The confirm button is in the dialog added last.
        AppDriver.roots().last().findViewById<View>(R.id.tv_confirm).performClick(); AppDriver.idle(1500)
        assertNull(row(list, 1, "report.pdf"))
        assertFalse(list.editMode)
    }

    @Test
    fun aRunningDownloadPausesAndResumesFromItsStoredSegmentProgress() {
        // At 4096 bytes per 40 ms, 600_000 bytes keep the transfer running well past the 800 ms
        // idle below.
        val host = SlowHost(Random(5).nextBytes(600_000), "big.pdf")
        val browser = AppDriver.launch() as BrowserActivity
        startDownload(host.url, "big.pdf", host.body.size)
        AppDriver.idle(800)
        val list = openManager(browser).second
        // The running row's button pauses (state 3 stored), a second tap resumes from the segment table.
        fun button() = row(list, 0, "big.pdf")!!.findViewById<View>(R.id.menuMoreBtn)
        button().performClick()
        AppDriver.idle(1500)
        assertFalse(File(dir, "big.pdf").length() == host.body.size.toLong())
        // After the pause, the last item in the first page's model holds state 3.
        assertEquals(3, ((list.getFragmentAt(0) as DownloadListFragment).listModel.items.last() as DownloadFileInfo).state)
        row(list, 0, "big.pdf")!!.performClick(); AppDriver.idle()
        assertNull("an unfinished row does not open", started(list))

        button().performClick()
        waitFor(File(dir, "big.pdf"), host.body.size)
        assertArrayEquals(host.body, File(dir, "big.pdf").readBytes())
        // The last request starting past offset 0 shows that the resume continued from the stored
        // segment progress instead of restarting from the first byte.
        assertTrue(host.starts.toString(), host.starts.last() > 0)
    }

    @Test
    @Config(shadows = [PageMenuTest.ArchivingWebView::class])
    fun aPageSavedFromTheMenuReopensFromTheManager() {
        // knowMhtml returns a function that undoes its setup, and it is called once the page is
        // saved.
        val mimeTypesAfter = PageMenuTest.knowMhtml()
        val browser = AppDriver.launch() as BrowserActivity
        val web = shadowOf(BrowserActivity.tabFragments[0].webView)
        web.performSuccessfulPageLoadClientCallbacks()
        browser.openUrl(1, "example.com")
        // The browser is cycled through pause and resume after openUrl, and again after each pick,
        // as the other browser tests do before checking the loaded URL.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        AppDriver.idle()
        fun menu(label: Int) {
            browser.bottomBrowserBinding.menuButton.performClick(); AppDriver.idle(1000)
            // Entries that are not on the menu's first page are reached through ib_next.
            if (browser.getString(label) !in AppDriver.visibleTexts()) { AppDriver.roots().last().findViewById<View>(R.id.ib_next).performClick(); AppDriver.idle() }
            tap(browser.getString(label))
        }
        menu(R.string.browser_menu_save_page)
        tap(browser.getString(R.string.browser_save_mhtml))
        AppDriver.idle(2000)
        // The saved entry's uri is read straight from the offlinepage table, to compare with what
        // the WebView loads later.
        val saved = browser.searchViewModel.offlinePageDao.database.openHelper.readableDatabase.query("SELECT uri FROM offlinepage").use { it.moveToFirst(); it.getString(0) }
        mimeTypesAfter()

        fun pick(host: Activity, list: DownloadListActivity) {
            list.findViewById<View>(R.id.tab_third).performClick(); AppDriver.idle()
            row(list, 2, "Example Domain.mhtml")!!.performClick()
            assertTrue(list.isFinishing)
            // Robolectric does not hand the finishing list's result back by itself, so the list's
            // result code and intent are delivered to the host by hand.
            shadowOf(host).receiveResult(Intent(host, DownloadListActivity::class.java), shadowOf(list).resultCode, shadowOf(list).resultIntent)
            AppDriver.idle()
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
            AppDriver.idle()
            assertEquals(saved, web.lastLoadedUrl) // the saved copy, not a search for its name
        }
        // From the personal centre, which closes itself and hands the page to the browser.
        val (personal, list) = openManager(browser)
        pick(personal, list)
        assertTrue(personal.isFinishing)

        // From the browser's own menu.
        BrowserActivity.tabFragments[0].webView.loadUrl("about:blank")
        menu(R.string.browser_menu_downloads)
        pick(browser, AppDriver.start(shadowOf(browser).nextStartedActivity) as DownloadListActivity)
    }
}
