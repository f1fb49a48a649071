/*
 * Launches the browser against the local server with an edited nav_agent.js answer, then checks
 * the home grid, the marquee, the personal centre and the directory screens built from it.
 * freshHome clears browserTbas, the cached nav JSON and the stored token, so each start must fetch
 * the home and obtain an account anew. find and row locate grid rows by their text after forcing a
 * layout. A further test removes the nav endpoint to reach the retry state.
 */
package com.telrilix.securebrowser

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.apk.AppSettings
import app.apk.BrowserPreferences
import app.dns.AppPrefs
import core.AppConfig
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.model.newhome.CustomMarqueeBean
import com.telrilix.securebrowser.page.FrameLayoutActivity
import com.telrilix.securebrowser.page.HomePersonalActivity
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import com.google.gson.JsonParser
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Home page: nav grid and marquee from the stand-in's nav_agent.js / nav_agent_img.js, a tap opens the site. */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    @After fun stop() {
        StandInRun.close()
        AppPrefs.put("", "mToken") // later tests start without the account
    }

    /** The browser with its home loaded from the stand-in, started with no account stored: the start gets one. */
    private fun freshHome(navServed: Boolean = true): BrowserActivity {
        BrowserPreferences.browserTbas = ""
        // Cleared so that activities recorded by an earlier test are not in it.
        AndroidApplication.activityStack.clear()
        // Both emptied so the home cannot be built from nav data cached by an earlier run.
        AppSettings.HOME_NAV_DATA_JSON = ""
        AppSettings.HOME_NAV_IMG_JSON = ""
        // "Example" opens inside the app (is_open 0).
        var data = StandInRun.data("/conf/v1/nav_agent.js") { it.getAsJsonArray("website")[0].asJsonObject.addProperty("is_open", 0) }
        // Without the endpoint the server has no answer for nav_agent.js; the edited data goes to
        // another temp file.
        if (!navServed) data = JsonParser.parseString(Files.readString(data)).asJsonObject.let { json ->
            json.getAsJsonObject("endpoints").remove("/conf/v1/nav_agent.js") // answered 404
            Files.createTempFile("standin", ".json").also { Files.writeString(it, json.toString()) }
        }
        // With until = null the walk follows every screen to the last one, the browser itself;
        // clearing mToken in prepare makes the start request an account.
        val browser = StandInRun.launch(until = null, data = data) { AppPrefs.put("", "mToken") } as BrowserActivity
        // Waits for the nav fetch, then idles 1.5 s for the grid to be built.
        StandInRun.await("GET /conf/v1/nav_agent.js")
        AppDriver.idle(1500)
        return browser
    }

    private fun find(view: View, text: String): View? {
        // Unlike the manager test's find, this one also matches views that are not shown.
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The grid row (laid out like on a phone) that shows [text]. */
    private fun row(browser: BrowserActivity, text: String): View {
        val rv = browser.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_list)
        // Measured and laid out at exactly 1080×1920 so the RecyclerView attaches its rows;
        // without this, find has no children to search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        var item = find(rv, text)!!
        // Climbs from the label to the row that is a direct child of the list.
        while (item.parent !== rv) item = item.parent as View
        return item
    }

    @Test
    fun theNavGridAndMarqueeComeFromTheServerAndATapOpensTheSite() {
        val browser = freshHome()
        assertEquals(listOf<String>(), StandInRun.server.rejected())
        // Exactly one account request goes out, and a token is stored afterwards.
        assertEquals(1, StandInRun.received("GET /cache/user.capi").size)
        assertTrue(AppConfig.getAuthToken().isNotEmpty())
        assertEquals(1, StandInRun.received("GET /conf/v1/nav_agent_img.js?").size)
        assertTrue(AppSettings.HOME_NAV_IMG_JSON, AppSettings.HOME_NAV_IMG_JSON.contains("/img/example.png"))
        // The marquee names come in the order served.
        assertEquals(listOf("Example Com", "Example"), browser.sectionItems.map { (it as CustomMarqueeBean).name })

        row(browser, "Example").performClick()
        AppDriver.idle()
        // The is_open 0 set in freshHome makes the tap load the site in the app's own tab.
        assertEquals("https://www.example.org", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }

    @Test
    fun theAvatarOpensThePersonalCentreWhoseMenuOpensBookmarksHistoryDownloadsAndSettings() {
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        val browser = AppDriver.launch() as BrowserActivity
        browser.topHomepageBinding.avatarView.performClick()
        val personal = AppDriver.start(shadowOf(browser).nextStartedActivity) as HomePersonalActivity
        AppDriver.idle()
        // Each row is clicked by the label it shows.
        fun opened(label: String) = (find(personal.window.decorView, label)!!.parent as View).performClick().let { shadowOf(personal).nextStartedActivity }
        fun fragment(label: String) = opened(label).let {
            assertEquals(FrameLayoutActivity::class.java.name, it.component!!.className)
            (it.getParcelableExtra<FragmentParams>("fragment_params"))!!.fragmentType
        }
        assertEquals("BookMarkFragment", fragment("Bookmarks"))
        assertEquals("HistoryFragment", fragment("History"))
        assertEquals(DownloadListActivity::class.java.name, opened("Downloads").component!!.className)
        personal.findViewById<View>(R.id.iv_head).performClick()
        assertEquals("SettingFragment", shadowOf(personal).nextStartedActivity.getParcelableExtra<FragmentParams>("fragment_params")!!.fragmentType)
        (find(personal.window.decorView, "Close")!!.parent as View).performClick()
        assertTrue(personal.isFinishing)
    }

    @Test
    fun aModesMoreOpensTheTwoListDirectoryWhereASiteOpensInTheBrowser() {
        val browser = freshHome()
        // The more button inside the Popular row opens the directory.
        row(browser, "Popular").findViewById<View>(R.id.tv_more).performClick()
        val next = shadowOf(browser).nextStartedActivity
        assertEquals(LinkageRecyclerViewActivity::class.java.name, next.component!!.className)
        val directory = AppDriver.start(next)
        AppDriver.idle(1000)
        val texts = AppDriver.texts(directory.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Popular", "Example", "Example Com")))
        // The site label is climbed up to its direct child of rv_right_list, the clickable row.
        var site = find(directory.findViewById(R.id.rv_right_list), "Example")!!
        while (site.parent !== directory.findViewById<View>(R.id.rv_right_list)) site = site.parent as View
        site.performClick()
        // The directory closes itself, and the browser loads the site only after going through
        // pause and resume.
        assertTrue(directory.isFinishing)
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        AppDriver.idle()
        assertEquals("https://www.example.org", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }

    @Test
    fun aFailedNavFetchShowsTheRetryStateAndItsTapFetchesAgain() {
        val browser = freshHome(navServed = false)
        assertEquals("获取首页数据失败，请点击重试!", ShadowToast.getTextOfLatestToast())
        // Tapping the retry text starts a second fetch, so two nav requests are seen in total.
        find(browser.window.decorView, "点击重试")!!.performClick()
        AppDriver.idle(2000)
        assertEquals(2, StandInRun.received("GET /conf/v1/nav_agent.js?").size)
    }
}
