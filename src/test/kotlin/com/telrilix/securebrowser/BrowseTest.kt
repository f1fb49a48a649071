/*
 * Drives the browser through Robolectric and checks what it asks the shadow WebView to load. The
 * flows covered are loading in the current tab and in new tabs, the bar buttons, the error page,
 * back to leave, the file picker, and intent links. Each test starts from a cleared tab list and a
 * fresh launch. Page events are either turned on with performSuccessfulPageLoadClientCallbacks or
 * sent straight to the shadow's webViewClient and webChromeClient. An address or search text
 * enters through openUrl, and a pause/resume cycle follows, as when the search screen hands its
 * text back.
 */
package com.telrilix.securebrowser

import android.content.Intent
import android.app.Activity
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import app.apk.BrowserPreferences
import app.browser.BrowserHomeBase
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.page.FrameLayoutActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** Browse, from the launcher chain. The WebView is a shadow: the test checks what the app asks it to load. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @Test
    fun aTypedAddressLoadsInTheCurrentTabAndTheBarsNavigate() {
        // These statics outlive a single test in the sandbox. Resetting them before launch makes
        // the browser start with exactly one home tab.
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        val browser = AppDriver.launch() as BrowserActivity
        val tab = BrowserActivity.tabFragments[0]
        val web = shadowOf(tab.webView)
        // The first tab opens on the bundled home page.
        assertEquals(HOME, web.lastLoadedUrl)
        web.performSuccessfulPageLoadClientCallbacks() // later loads report start and finish to the app

        // The home search bar opens the search screen; it hands the typed text back and finishes.
        browser.topHomepageBinding.searchBar.performClick()
        // The click only starts the search screen. The test does not run that screen; it calls
        // openUrl with what the screen would hand back.
        assertEquals(FrameLayoutActivity::class.java.name, shadowOf(browser).nextStartedActivity.component!!.className)
        browser.openUrl(1, "example.com")
        // The handed-over URL is acted on after this pause and resume, the cycle the browser goes
        // through when the search screen finishes.
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        AppDriver.idle()
        assertEquals("http://example.com", web.lastLoadedUrl)
        // Loading into the current tab keeps the same tab object and adds no tab.
        assertSame(tab, BrowserActivity.tabFragments[0])
        assertEquals(1, AndroidApplication.activityStack.size)
        assertEquals("http://example.com", BrowserHomeBase.currentTab().pageUrl)

        // The shadow keeps no history of its own: give it the two pages.
        web.pushEntryToHistory(HOME)
        web.pushEntryToHistory("http://example.com")
        // With the two history entries pushed, each bar click must reach the WebView exactly once.
        click(browser, R.id.bar_back)
        assertEquals(1, web.goBackInvocations)
        click(browser, R.id.bar_forward)
        assertEquals(1, web.goForwardInvocations)
        // Home loads HOME again; it does not go back through the history.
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
        // Two tabs: the one from launch plus the new one.
        assertEquals(2, AndroidApplication.activityStack.size)
        // The new tab sits at index 0 of tabFragments.
        val search = shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl
        assertTrue(search, search.startsWith("http") && search.contains("hello"))

        // Another app hands a link over (the browser pauses, saving its tabs): it opens in a new tab.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(browser)
        // setClass sends the VIEW intent to BrowserActivity itself, as the system would when the
        // browser is chosen for the link.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page")).setClass(browser, BrowserActivity::class.java)
        AppDriver.start(view)
        AppDriver.idle()
        // A third tab, placed first, loads the link unchanged.
        assertEquals(3, AndroidApplication.activityStack.size)
        assertEquals("https://example.org/page", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }

    @Test
    fun aFailedLoadShowsTheErrorPageAndReloadRetriesTheAddress() {
        val browser = openExampleCom()
        val webView = BrowserActivity.tabFragments[0].webView
        val web = shadowOf(webView)

        // The web engine reports that the page could not be had.
        val request = request("http://example.com")
        // The code is -2 and the description is a name-resolution failure, standing in for what
        // the engine reports when the host cannot be found.
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // The shadow fetches nothing, so the failure is sent straight to the app's client. The
        // request is a main-frame one, and only such failures load the error page.
        web.webViewClient.onReceivedError(webView, request, error)
        AppDriver.idle()
        // This is BrowserWebViewClient.ERROR_PAGE.
        assertEquals("file:///android_asset/error.html", web.lastLoadedUrl)
        // The tab and the address bar keep the address that failed.
        assertEquals("http://example.com", BrowserHomeBase.currentTab().pageUrl)
        assertEquals("http://example.com", browser.topBrowserBinding.addressBar.text.toString())

        // Reload retries the address that failed, not the error page.
        click(browser, R.id.top_reload_layout)
        assertEquals("http://example.com", web.lastLoadedUrl)
    }

    @Test
    fun backTwiceOnTheHomePageLeavesTheBrowser() {
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        val browser = AppDriver.launch() as BrowserActivity
        shadowOf(BrowserActivity.tabFragments[0].webView).performSuccessfulPageLoadClientCallbacks()
        // Zero places any earlier press far in the past, so the next press counts as the first of
        // a pair.
        browser.lastBackPressTime = 0

        // The first back on the home page only shows the "press again" toast.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        AppDriver.idle()
        assertFalse(shadowOf(browser).isTaskMovedToBack)
        assertEquals(browser.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast())
        // A second press right after it moves the task to the back.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(shadowOf(browser).isTaskMovedToBack)
    }

    @Test
    @Config(shadows = [ChooserResult::class])
    fun aPageAsksForAFileAndGetsThePickedOne() {
        val browser = openExampleCom()
        val webView = BrowserActivity.tabFragments[0].webView
        val picker = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = picker
        }
        var picked: Array<Uri>? = null
        // Returning true means the app has taken the request and will call the callback itself.
        assertTrue(shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, ValueCallback { picked = it }, params))

        val started = shadowOf(browser).nextStartedActivityForResult
        // The intent from createIntent is started for a result unchanged, the same object.
        assertSame(picker, started.intent)
        val file = Uri.parse("content://media/external/images/media/7")
        // The RESULT_OK reply with one Uri passes through ChooserResult and reaches the page's
        // callback as a one-element array.
        shadowOf(browser).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked)
    }

    @Test
    fun anIntentLinkOnAPageGoesToABrowsableApp() {
        val browser = openExampleCom()
        val webView = BrowserActivity.tabFragments[0].webView
        // An intent: URI that names a scheme and a package.
        val link = "intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end"
        // True means the WebView does not load the link. BrowserWebViewClient starts an activity
        // for it instead.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(link)))
        val started = shadowOf(browser).nextStartedActivity
        // The package from the URI is kept, and the BROWSABLE category is added to the intent.
        assertEquals("com.google.zxing.client.android", started.`package`)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
    }

    /** A main-frame request of the web engine. */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        // Only this flag matters to onReceivedError, which loads the error page just for
        // main-frame failures.
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf<String, String>()
    }

    /** Starts the app and opens http://example.com in the first tab, as the search screen hands it over. */
    private fun openExampleCom(): BrowserActivity {
        // The same steps as the first test: a fresh single home tab, page events on, then
        // example.com loaded into it.
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        val browser = AppDriver.launch() as BrowserActivity
        val web = shadowOf(BrowserActivity.tabFragments[0].webView)
        web.performSuccessfulPageLoadClientCallbacks()
        browser.openUrl(1, "example.com")
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        AppDriver.idle()
        return browser
    }

    /** Robolectric has no web engine to read a picker's result: this does as Chromium does with one picked file. */
    @Implements(WebChromeClient.FileChooserParams::class)
    class ChooserResult {
        companion object {
            @JvmStatic @Implementation
            fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? =
                data?.data?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) }
        }
    }

    /**
     * Clicks a view of the browser's own window by id.
     */
    private fun click(browser: BrowserActivity, id: Int) = browser.findViewById<View>(id).performClick()

    companion object {
        // The home page every new tab loads; TabsTest uses it too.
        const val HOME = "file:///android_asset/index.html"
    }
}
