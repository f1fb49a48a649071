/*
 * Drives the search screen from the browser's home search bar. Typed text is searched with the
 * chosen engine, and the URL loads in the browser's first tab. A second visit must not register
 * another locale listener. Typing lists the typed words first and a visited page last; tapping
 * that page row puts its URL in the search field. The screen is the activity the bar's click asked
 * for, started through AppDriver.
 */
package com.telrilix.securebrowser

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telrilix.securebrowser.frostweb.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Search screen, from the search box of the browser's home page. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @Test
    fun typedWordsAreSearchedWithTheChosenEngine() {
        val browser = Touch.browser()
        (browser.topHomepageBinding.searchBar as View).performClick()
        // The screen is the activity the click queued, started by hand, with time given for its
        // setup.
        val screen = AppDriver.start(shadowOf(browser).nextStartedActivity).also { AppDriver.idle(1000) }
        Touch.type(R.id.et_search_text, "hello world")
        AppDriver.idle(1500)
        Touch.tap(Touch.id<View>(R.id.tv_search))
        // Going back to the browser lets it load the search that the screen handed over.
        Touch.backTo(browser, screen)
        // The engine's template is filled with the words, and the space is encoded as %20.
        assertEquals("https://www.google.com/search?q=hello%20world", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)

        // A second visit uses the app's one engine manager: its locale listener is not registered again.
        (browser.topHomepageBinding.searchBar as View).performClick()
        AppDriver.start(shadowOf(browser).nextStartedActivity).also { AppDriver.idle(1000) }
        // Counts registered receivers for ACTION_LOCALE_CHANGED. At most one after two visits
        // shows the engine manager is shared.
        val listeners = shadowOf(AppDriver.app).registeredReceivers.count { it.intentFilter.hasAction(Intent.ACTION_LOCALE_CHANGED) }
        assertTrue("$listeners", listeners <= 1)
    }

    @Test
    fun typingSuggestsTheWordsAndVisitedPages() {
        val browser = Touch.browser()
        browser.openUrl(1, "https://one.example/")
        Touch.resume(browser)
        val web = BrowserActivity.tabFragments[0].webView
        // onPageFinished records a visit only for a URL starting with "http" in a tab that is not
        // incognito, so this page reaches the history that suggestions draw on.
        shadowOf(web).webViewClient.onPageFinished(web, "https://one.example/")
        AppDriver.idle()

        (browser.topHomepageBinding.searchBar as View).performClick()
        AppDriver.start(shadowOf(browser).nextStartedActivity).also { AppDriver.idle(1000) }
        Touch.type(R.id.et_search_text, "one.ex")
        // Suggestions come after a delay, so the test waits before reading the rows.
        AppDriver.idle(1500)
        // The typed words come first (the engine's own suggestions follow when its server answers), then the visited page.
        val rows = AppDriver.texts(Touch.id(R.id.awesome_bar))
        assertTrue(rows.toString(), rows.first() == "one.ex" && rows.last() == "https://one.example/")
        // The last TextView row showing the visited URL is tapped; its text must then fill the
        // search field.
        Touch.tap(Touch.all(Touch.id(R.id.awesome_bar)).last { it is TextView && it.text.toString() == "https://one.example/" })
        assertEquals("https://one.example/", Touch.id<EditText>(R.id.et_search_text).text.toString())
    }
}
