/*
 * Checks the history screen the way a user reaches it: pages are opened in the browser's first tab
 * and the screen comes from the browser menu, where rows are found and tapped by their text
 * through Touch. Each visit fires onPageFinished by hand, since the Robolectric WebView loads
 * nothing itself. The tests cover reopening a visit, single and bulk delete, search filtering, and
 * the long-press bookmark and copy entries.
 */
package com.telrilix.securebrowser

import android.content.ClipboardManager
import android.view.View
import com.telrilix.securebrowser.frostweb.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** History: pages visited in the browser, listed by day (with the server's shortcut) from the page menu. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class HistoryTest {
    /** The user opens [url] in the current tab and the WebView finishes loading it. */
    private fun visit(browser: BrowserActivity, url: String) {
        browser.openUrl(1, url)
        // The browser resumes after openUrl, and the finished-load callback then gets the same
        // URL, so the visit is recorded.
        Touch.resume(browser)
        val web = BrowserActivity.tabFragments[0].webView
        shadowOf(web).webViewClient.onPageFinished(web, url)
        AppDriver.idle()
    }

    @Test
    fun visitedPagesAreListedUnderTodayAndOpenAgain() {
        val browser = Touch.browser()
        visit(browser, "https://one.example/")
        visit(browser, "https://two.example/")
        val screen = Touch.menu(browser, R.string.browser_menu_history)
        val texts = AppDriver.texts()
        // The order asserted is the day header, then the server's shortcut, then the visits newest
        // first; distinct drops texts shown more than once.
        assertEquals(texts.toString(), listOf("Today", "Example Net", "https://two.example/", "https://one.example/"),
            texts.filter { it == "Today" || it == "Example Net" || it.endsWith(".example/") }.distinct())
        Touch.tap("https://one.example/")
        // backTo returns to the browser from the history screen before the loaded URL is read.
        Touch.backTo(browser, screen)
        assertEquals("https://one.example/", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }

    @Test
    fun aLongPressDeletesOneVisitAndSearchFilters() {
        val browser = Touch.browser()
        visit(browser, "https://one.example/")
        visit(browser, "https://two.example/")
        Touch.menu(browser, R.string.browser_menu_history)
        Touch.tap("https://one.example/", long = true)
        Touch.tap("Delete")
        Touch.tap("OK")
        AppDriver.idle(1000)
        assertFalse(AppDriver.texts().toString(), Touch.has("https://one.example/"))
        assertTrue(Touch.has("https://two.example/"))

        // A search that matches no visit must empty the list; the 1.5 s idle gives the filter time
        // to apply.
        Touch.type(R.id.et_search, "nothing-like-this")
        AppDriver.idle(1500)
        assertFalse(AppDriver.texts().toString(), Touch.has("https://two.example/"))
    }

    @Test
    fun selectedVisitsAndThenAllVisitsAreDeleted() {
        val browser = Touch.browser()
        for (u in listOf("https://one.example/", "https://two.example/", "https://three.example/")) visit(browser, u)
        Touch.menu(browser, R.string.browser_menu_history)
        // The delete bar enters selection mode, where a tap checks a row rather than opening it.
        Touch.tap(Touch.id<View>(R.id.ll_delete_bar))
        Touch.tap("https://one.example/")
        Touch.tap(Touch.id<View>(R.id.tv_delete))
        Touch.tap("OK")
        AppDriver.idle(1000)
        assertFalse(AppDriver.texts().toString(), Touch.has("https://one.example/"))
        assertTrue(Touch.has("https://two.example/") && Touch.has("https://three.example/"))

        Touch.tap("https://two.example/", long = true)
        // Clear all removes every remaining visit, not only the one that was pressed.
        Touch.tap("Clear all")
        Touch.tap("OK")
        AppDriver.idle(1000)
        assertFalse(AppDriver.texts().toString(), Touch.has("https://two.example/") || Touch.has("https://three.example/"))
    }

    @Test
    fun aVisitIsBookmarkedUnbookmarkedAndCopiedFromItsLongPressMenu() {
        val browser = Touch.browser()
        visit(browser, "https://one.example/")
        Touch.menu(browser, R.string.browser_menu_history)
        Touch.tap("https://one.example/", long = true)
        Touch.tap("Add bookmark")
        Touch.type(R.id.et_bookmark_name, "One")
        Touch.tap(Touch.id<View>(R.id.dialog_confirm))
        AppDriver.idle(1000)
        Touch.tap("https://one.example/", long = true)
        // Once a visit is bookmarked, its long-press menu offers Remove instead of Add, and the
        // reverse after removal.
        assertFalse(AppDriver.visibleTexts().toString(), Touch.has("Add bookmark"))
        Touch.tap("Remove bookmark")
        AppDriver.idle(1000)
        Touch.tap("https://one.example/", long = true)
        assertTrue(AppDriver.visibleTexts().toString(), Touch.has("Add bookmark"))
        Touch.tap("Copy")
        // Copy puts the visit's URL into the first clip item.
        val clip = AppDriver.app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("https://one.example/", clip.getItemAt(0).text.toString())
    }
}
