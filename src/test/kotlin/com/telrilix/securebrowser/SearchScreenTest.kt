package com.telrilix.securebrowser

import android.view.View
import com.telrilix.securebrowser.frostweb.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J7 search screen, from the search box of the browser's home page. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @Test
    fun typedWordsAreSearchedWithTheChosenEngine() {
        val browser = Touch.browser()
        (browser.topHomepageBinding.searchBar as View).performClick()
        val screen = AppDriver.start(shadowOf(browser).nextStartedActivity).also { AppDriver.idle(1000) }
        Touch.type(R.id.et_search_text, "hello world")
        AppDriver.idle(1500)
        Touch.tap(Touch.id<View>(R.id.tv_search))
        Touch.backTo(browser, screen)
        assertEquals("https://www.google.com/search?q=hello%20world", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }
}
