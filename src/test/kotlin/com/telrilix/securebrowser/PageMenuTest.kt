/*
 * Exercises the browser's page menu on a loaded page. openExampleCom launches a fresh
 * BrowserActivity and loads a page in its first tab. pick opens the bottom-bar menu, turns to its
 * second page when needed and clicks the entry's list row. The tests then check the stored
 * BrowserPreferences, the tab's WebView settings and the Room tables. Robolectric has no web
 * engine or print service, so shadows supply a page title, archive writing and a job recorder.
 * knowMhtml adds the .mhtml type to the platform MIME map for the tests that save an archive.
 */
package com.telrilix.securebrowser

import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.apk.BrowserPreferences
import com.litao.slider.NiftySlider
import app.application.HiltComponentHolder
import app.inject.ComponentOwner
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.UaBean
import com.telrilix.securebrowser.ppa.AndroidApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.util.function.Supplier

/** Page menu on a loaded page: what each entry does to the tab, its WebView and the stored settings. */
@RunWith(RobolectricTestRunner::class)
class PageMenuTest {
    private lateinit var browser: BrowserActivity

    /**
     * Depth-first search that returns the first matching view on screen. The children of a hidden
     * parent also report isShown as false, so they are visited but never match.
     */
    private fun find(v: View, test: (View) -> Boolean): View? {
        if (v.isShown && test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * Roots are searched newest first, so a dialog or popup wins over the activity beneath it when
     * both show the same label.
     */
    private fun shown(test: (View) -> Boolean): View? = AppDriver.roots().reversed().firstNotNullOfOrNull { find(it, test) }
    private fun text(label: String) = shown { it is TextView && it.text.toString() == label }
    private fun id(id: Int) = shown { it.id == id }!!

    /** Opens the menu from the bottom bar and taps the entry with that label (turning to page 2 if needed). */
    private fun pick(labelId: Int) {
        val label = browser.getString(labelId)
        browser.bottomBrowserBinding.menuButton.performClick()
        AppDriver.idle(1000)
        // The menu spreads its entries over two pages. If the label is not visible, it is on the
        // next page.
        if (text(label) == null) {
            id(R.id.ib_next).performClick()
            AppDriver.idle()
        }
        var row = text(label)!!
        // The click listener sits on the RecyclerView item, so the walk climbs from the label up
        // to the RecyclerView's direct child.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        AppDriver.idle(1000)
    }

    /** Starts the app and opens http://example.com in the first tab, as the search screen hands it over. */
    private fun openExampleCom() {
        // An empty stored tab list and an empty activity stack make every test start from one
        // fresh tab. The stack is then counted from this launch, which the view-source test relies
        // on.
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        browser = AppDriver.launch() as BrowserActivity
        val web = shadowOf(BrowserActivity.tabFragments[0].webView)
        // Makes the first page load report success before the URL is opened.
        web.performSuccessfulPageLoadClientCallbacks()
        browser.openUrl(1, "example.com")
        // A pause and resume cycle follows, as when the search screen returns to the browser.
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        AppDriver.idle()
        web.performNoPageLoadClientCallbacks() // reloads are script URLs, which report no page
    }

    /**
     * Blocks on the suspend DAO call. The result is null when no bookmark matches the URL.
     */
    private fun bookmarked(url: String) = runBlocking { browser.searchViewModel.searchBookmarks(url) }

    @Test
    fun menuEntriesActOnTheCurrentPage() {
        openExampleCom()
        val webView = BrowserActivity.tabFragments[0].webView
        val web = shadowOf(webView)
        val url = "http://example.com"

        // Bookmark: the add dialog saves it, a second tap offers to remove it.
        pick(R.string.browser_menu_add_bookmark)
        id(R.id.dialog_action_sure).performClick()
        AppDriver.idle(1000)
        assertNotNull(bookmarked(url))
        pick(R.string.browser_menu_add_bookmark)
        // With the page already bookmarked, the menu entry offers removal, and this string labels
        // that button.
        text(browser.getString(R.string.stop_subscription))!!.performClick()
        AppDriver.idle(1000)
        assertNull(bookmarked(url))

        // No-image mode flips the stored setting and the page's.
        val images = BrowserPreferences.loadsimagesautomatically
        pick(R.string.browser_menu_no_images)
        // Each pick flips the value. It is therefore checked against the value read beforehand,
        // whatever the stored default is.
        assertEquals(!images, BrowserPreferences.loadsimagesautomatically)
        assertEquals(!images, webView.settings.loadsImagesAutomatically)

        // User agent: the desktop choice is stored and applied to the tab on return.
        pick(R.string.browser_menu_user_agent)
        id(R.id.layout_ua_desktop).performClick()
        assertTrue(BrowserPreferences.browserUA, BrowserPreferences.browserUA.contains("Windows"))
        // The user agent reaches the WebView only on resume, so a pause and resume cycle must run
        // before the comparison.
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        assertEquals(BrowserPreferences.browserUA, webView.settings.userAgentString)

        // Text size: the slider stores the zoom and applies it to the page.
        pick(R.string.browser_menu_text_size)
        (id(R.id.popup_sliders) as NiftySlider).setValue(150f)
        assertEquals(150, BrowserPreferences.textZoom)
        assertEquals(150, webView.settings.textZoom)

        // Find in page shows the find bar.
        pick(R.string.browser_menu_find)
        assertEquals(View.VISIBLE, id(R.id.find_bar).visibility)

        pick(R.string.browser_menu_refresh)
        // Exactly one reload() call on the WebView is expected, and it comes from the refresh
        // entry.
        assertEquals(1, web.reloadInvocations)
    }

    @Test
    fun viewSourceOpensANewTabAndAdBlockToggles() {
        openExampleCom()

        val adBlock = BrowserPreferences.enableAdBlock
        pick(R.string.browser_menu_ad_block)
        assertEquals(!adBlock, BrowserPreferences.enableAdBlock)

        pick(R.string.browser_menu_view_source)
        // View source opens a second activity on the app's stack, which openExampleCom emptied
        // beforehand.
        assertEquals(2, AndroidApplication.activityStack.size)
        // The loaded URL is the page's URL with the view-source: prefix.
        assertEquals("view-source:http://example.com", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }

    @Test
    fun aStoredUserAgentIsDeletedFromTheList() {
        openExampleCom()
        // A user agent row is put straight into the database, so the list shows an entry that can
        // be deleted.
        runBlocking { browser.uaDao.insert(UaBean(0L, "Test UA", "TestAgent/1.0", false, false, 1L)) }

        pick(R.string.browser_menu_user_agent)
        var row = text("Test UA")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        // The row's own close button asks for confirmation, and Touch.tap answers it with OK.
        row.findViewById<View>(R.id.close_btn).performClick()
        Touch.tap(browser.getString(R.string.ok))
        AppDriver.idle(1000)
        // Both the stored row and its list entry must be gone.
        assertNull(runBlocking { browser.uaDao.checkUa("Test UA", "TestAgent/1.0") })
        assertNull(text("Test UA"))
    }

    @Test
    fun addToHomeStoresTheSiteAmongTheHomeNavigationAndASecondTapRemovesIt() {
        openExampleCom()
        // The home navigation DAO is taken from the application's component through ComponentOwner
        // and HiltComponentHolder.
        val navs = ((AppDriver.app as ComponentOwner).component as HiltComponentHolder).homeNavDaoProvider.get()!!

        pick(R.string.browser_menu_add_to_home)
        assertEquals("http://example.com", runBlocking { navs.findByUrl("http://example.com") }?.url)

        // A second tap offers to take it off again.
        pick(R.string.browser_menu_add_to_home)
        Touch.tap(browser.getString(R.string.ok))
        AppDriver.idle(1000)
        assertNull(runBlocking { navs.findByUrl("http://example.com") })
    }

    @Test
    @Config(shadows = [ArchivingWebView::class, RecordingPrintManager::class])
    fun savePageKeepsAnMhtmlOfflineCopyOrPrintsAPdf() {
        // knowMhtml installs the MIME mapping and returns its undo, which restoreMimeTypes runs
        // after the test.
        mimeTypesAfter = knowMhtml()
        openExampleCom()
        val db = browser.searchViewModel.offlinePageDao.database.openHelper.readableDatabase

        pick(R.string.browser_menu_save_page)
        text(browser.getString(R.string.browser_save_mhtml))!!.performClick()
        AppDriver.idle(2000)
        // The offline row's file name is the page title from ArchivingWebView plus .mhtml. Its uri
        // resolves to the archive text the shadow wrote.
        db.query("SELECT fileName, url, uri FROM offlinepage").use {
            assertTrue(it.moveToFirst())
            assertEquals("Example Domain.mhtml", it.getString(0))
            assertEquals("http://example.com", it.getString(1))
            browser.contentResolver.openInputStream(android.net.Uri.parse(it.getString(2)))!!.use { s ->
                assertEquals(ArchivingWebView.ARCHIVE, s.reader().readText())
            }
        }

        // jobs is a shared companion list, so it is emptied before this pick to see only this
        // pick's job.
        RecordingPrintManager.jobs.clear()
        pick(R.string.browser_menu_save_page)
        text(browser.getString(R.string.browser_save_pdf))!!.performClick()
        assertEquals(listOf("Print"), RecordingPrintManager.jobs)
    }

    @Test
    @Config(shadows = [UnsavableWebView::class])
    fun anArchiveTheWebViewCouldNotWriteLeavesNoOfflineCopy() {
        // This uses the same MIME setup as the saving test, so a row could be stored if a path
        // were handed back.
        mimeTypesAfter = knowMhtml()
        openExampleCom()
        pick(R.string.browser_menu_save_page)
        text(browser.getString(R.string.browser_save_mhtml))!!.performClick()
        AppDriver.idle(2000)
        // No row means that a null path from saveWebArchive stores nothing.
        browser.searchViewModel.offlinePageDao.database.openHelper.readableDatabase
            .query("SELECT fileName FROM offlinepage").use { assertEquals(0, it.count) }
        assertTrue(!browser.isFinishing)
    }

    /**
     * Holds the undo from knowMhtml. It is a no-op for tests that leave the MIME map alone.
     */
    private var mimeTypesAfter = {}

    @After
    fun restoreMimeTypes() = mimeTypesAfter()

    /** Robolectric has no web engine: the page has its title, its archive is written where asked and the path handed back. */
    @Implements(WebView::class)
    class ArchivingWebView : ShadowWebView() {
        // Gives the page the title that names the saved file.
        @Implementation
        override fun getTitle(): String = "Example Domain"

        // Writes ARCHIVE to the requested path and hands the same path back, as a successful save
        // would.
        @Implementation
        protected fun saveWebArchive(basename: String, autoname: Boolean, callback: ValueCallback<String>?) {
            File(basename).writeText(ARCHIVE)
            callback?.onReceiveValue(basename)
        }

        companion object {
            const val ARCHIVE = "MIME-Version: 1.0\r\nContent-Type: multipart/related\r\n\r\n"
        }
    }

    /** A web engine that could not write the archive hands back no path. */
    @Implements(WebView::class)
    class UnsavableWebView : ShadowWebView() {
        @Implementation
        override fun getTitle(): String = "Example Domain"

        @Implementation
        protected fun saveWebArchive(basename: String, autoname: Boolean, callback: ValueCallback<String>?) {
            // A null value is how a failed save is reported to the callback.
            callback?.onReceiveValue(null)
        }
    }

    companion object {
        /**
         * The platform's media provider stores a name of a type it can't tell (Android's MIME map has no
         * .mhtml) as application/octet-stream; Robolectric's fake refuses it unless the MIME map knows it.
         * Returns what puts the platform's map back.
         */
        fun knowMhtml(): () -> Unit {
            // MimeMap lives in libcore and is reached by reflection. The default map is copied
            // through a builder, the copy gets multipart/related for the mhtml extension, and a
            // supplier of the copy becomes the default. The returned lambda installs a supplier of
            // the original map again.
            val mimeMap = Class.forName("libcore.content.type.MimeMap")
            val platform = mimeMap.getMethod("getDefault").invoke(null)
            val types = mimeMap.getMethod("buildUpon").invoke(platform)
            types.javaClass.getMethod("addMimeMapping", String::class.java, List::class.java).invoke(types, "multipart/related", listOf("mhtml"))
            val withMhtml = types.javaClass.getMethod("build").invoke(types)
            mimeMap.getMethod("setDefaultSupplier", Supplier::class.java).invoke(null, Supplier { withMhtml })
            return { mimeMap.getMethod("setDefaultSupplier", Supplier::class.java).invoke(null, Supplier { platform }) }
        }
    }

    /** Robolectric has no print service: records the jobs handed to it. */
    @Implements(PrintManager::class)
    class RecordingPrintManager {
        @Implementation
        protected fun print(name: String, adapter: PrintDocumentAdapter?, attributes: PrintAttributes?): PrintJob? {
            // Only the job name is kept. The null return is the PrintJob, which these tests never
            // read.
            jobs += name
            return null
        }

        companion object {
            val jobs = mutableListOf<String>()
        }
    }
}
