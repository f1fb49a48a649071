package com.telrilix.securebrowser

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.apk.BrowserPreferences
import com.litao.slider.NiftySlider
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J8 page menu on a loaded page: what each entry does to the tab, its WebView and the stored settings. */
@RunWith(RobolectricTestRunner::class)
class PageMenuTest {
    private lateinit var browser: BrowserActivity

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (v.isShown && test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun shown(test: (View) -> Boolean): View? = AppDriver.roots().reversed().firstNotNullOfOrNull { find(it, test) }
    private fun text(label: String) = shown { it is TextView && it.text.toString() == label }
    private fun id(id: Int) = shown { it.id == id }!!

    /** Opens the menu from the bottom bar and taps the entry with that label (turning to page 2 if needed). */
    private fun pick(labelId: Int) {
        val label = browser.getString(labelId)
        browser.bottomBrowserBinding.menuButton.performClick()
        AppDriver.idle(1000)
        if (text(label) == null) {
            id(R.id.ib_next).performClick()
            AppDriver.idle()
        }
        var row = text(label)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        AppDriver.idle(1000)
    }

    /** Starts the app and opens http://example.com in the first tab, as the search screen hands it over. */
    private fun openExampleCom() {
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        browser = AppDriver.launch() as BrowserActivity
        val web = shadowOf(BrowserActivity.tabFragments[0].webView)
        web.performSuccessfulPageLoadClientCallbacks()
        browser.openUrl(1, "example.com")
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        AppDriver.idle()
        web.performNoPageLoadClientCallbacks() // reloads are script URLs, which report no page
    }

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
        text(browser.getString(R.string.stop_subscription))!!.performClick()
        AppDriver.idle(1000)
        assertNull(bookmarked(url))

        // No-image mode flips the stored setting and the page's.
        val images = BrowserPreferences.loadsimagesautomatically
        pick(R.string.browser_menu_no_images)
        assertEquals(!images, BrowserPreferences.loadsimagesautomatically)
        assertEquals(!images, webView.settings.loadsImagesAutomatically)

        // User agent: the desktop choice is stored and applied to the tab on return.
        pick(R.string.browser_menu_user_agent)
        id(R.id.layout_ua_desktop).performClick()
        assertTrue(BrowserPreferences.browserUA, BrowserPreferences.browserUA.contains("Windows"))
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        assertEquals(BrowserPreferences.browserUA, webView.settings.userAgentString)

        // Text size: the slider stores the zoom and applies it to the page.
        pick(R.string.browser_menu_text_size)
        (id(R.id.popup_sliders) as NiftySlider).setValue(80f)
        assertEquals(80, BrowserPreferences.textZoom)
        assertEquals(80, webView.settings.textZoom)

        // Find in page shows the find bar.
        pick(R.string.browser_menu_find)
        assertEquals(View.VISIBLE, id(R.id.find_bar).visibility)

        pick(R.string.browser_menu_refresh)
        assertEquals(1, web.reloadInvocations)
    }

    @Test
    fun viewSourceOpensANewTabAndAdBlockToggles() {
        openExampleCom()

        val adBlock = BrowserPreferences.enableAdBlock
        pick(R.string.browser_menu_ad_block)
        assertEquals(!adBlock, BrowserPreferences.enableAdBlock)

        pick(R.string.browser_menu_add_to_home) // the "openSC" entry
        assertEquals(2, AndroidApplication.activityStack.size)
        assertEquals("view-source:http://example.com", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }
}
