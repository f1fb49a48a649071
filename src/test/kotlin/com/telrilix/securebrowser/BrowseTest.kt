package com.telrilix.securebrowser

import android.content.Intent
import android.net.Uri
import android.view.View
import app.apk.BrowserPreferences
import app.browser.BrowserHomeBase
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.page.FrameLayoutActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.test.platform.app.InstrumentationRegistry

/** J5 browse, from the launcher chain. The WebView is a shadow: the test checks what the app asks it to load. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @Test
    fun aTypedAddressLoadsInTheCurrentTabAndTheBarsNavigate() {
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        val browser = AppDriver.launch() as BrowserActivity
        val tab = BrowserActivity.tabFragments[0]
        val web = shadowOf(tab.webView)
        assertEquals(HOME, web.lastLoadedUrl)
        web.performSuccessfulPageLoadClientCallbacks() // later loads report start and finish to the app

        // The home search bar opens the search screen; it hands the typed text back and finishes.
        browser.topHomepageBinding.searchBar.performClick()
        assertEquals(FrameLayoutActivity::class.java.name, shadowOf(browser).nextStartedActivity.component!!.className)
        browser.openUrl(1, "example.com")
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        AppDriver.idle()
        assertEquals("http://example.com", web.lastLoadedUrl)
        assertSame(tab, BrowserActivity.tabFragments[0])
        assertEquals(1, AndroidApplication.activityStack.size)
        assertEquals("http://example.com", BrowserHomeBase.currentTab().pageUrl)

        // The shadow keeps no history of its own: give it the two pages.
        web.pushEntryToHistory(HOME)
        web.pushEntryToHistory("http://example.com")
        click(browser, R.id.bar_back)
        assertEquals(1, web.goBackInvocations)
        click(browser, R.id.bar_forward)
        assertEquals(1, web.goForwardInvocations)
        click(browser, R.id.bar_home)
        assertEquals(HOME, web.lastLoadedUrl)
    }

    @Test
    fun aViewIntentAndTypedWordsOpenNewTabs() {
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        val browser = AppDriver.launch() as BrowserActivity

        // Words (not an address) go to the chosen search engine, in a new tab.
        browser.openUrl(0, "hello world")
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        AppDriver.idle()
        assertEquals(2, AndroidApplication.activityStack.size)
        val search = shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl
        assertTrue(search, search.startsWith("http") && search.contains("hello"))

        // Another app hands a link over (the browser pauses, saving its tabs): it opens in a new tab.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(browser)
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page")).setClass(browser, BrowserActivity::class.java)
        AppDriver.start(view)
        AppDriver.idle()
        assertEquals(3, AndroidApplication.activityStack.size)
        assertEquals("https://example.org/page", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }

    private fun click(browser: BrowserActivity, id: Int) = browser.findViewById<View>(id).performClick()

    companion object {
        const val HOME = "file:///android_asset/index.html"
    }
}
