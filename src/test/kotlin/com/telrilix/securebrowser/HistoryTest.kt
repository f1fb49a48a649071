package com.telrilix.securebrowser

import com.telrilix.securebrowser.frostweb.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J10 history: pages visited in the browser, listed by day (with the server's shortcut) from the page menu. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class HistoryTest {
    /** The user opens [url] in the current tab and the WebView finishes loading it. */
    private fun visit(browser: BrowserActivity, url: String) {
        browser.openUrl(1, url)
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
        assertEquals(texts.toString(), listOf("Today", "Example Net", "https://two.example/", "https://one.example/"),
            texts.filter { it == "Today" || it == "Example Net" || it.endsWith(".example/") }.distinct())
        Touch.tap("https://one.example/")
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

        Touch.type(R.id.et_search, "nothing-like-this")
        AppDriver.idle(1500)
        assertFalse(AppDriver.texts().toString(), Touch.has("https://two.example/"))
    }
}
