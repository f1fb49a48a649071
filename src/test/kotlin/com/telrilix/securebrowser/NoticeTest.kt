/*
 * Verifies the server notice. With noticeInterval at 0, a launch shows the notice and stores a
 * positive interval. Its action button starts FrameLayoutActivity with a UrlWebviewFragment for
 * the server's /notice page. A second start inside the interval shows nothing.
 */
package com.telrilix.securebrowser

import android.widget.TextView
import app.apk.AppSettings
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.page.FrameLayoutActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Server notice: shown by the browser at most once per interval_min; its button opens url_path. */
@RunWith(RobolectricTestRunner::class)
class NoticeTest {
    @After fun stop() = StandInRun.close()

    @Test
    fun theNoticeShowsOncePerIntervalAndItsButtonOpensItsLink() {
        // A zero interval makes the notice due, so the first launch must show it.
        AppSettings.noticeInterval = 0L
        val browser = StandInRun.launch(until = null)
        assertTrue(browser is BrowserActivity)
        assertTrue(AppDriver.visibleTexts().containsAll(listOf("Notice", "Stand-in notice")))
        // Showing the notice stores the interval, and that stored interval is what holds it back
        // on the later start.
        assertTrue(AppSettings.noticeInterval > 0L)

        AppDriver.roots().firstNotNullOf { it.findViewById<TextView>(R.id.rtv_notice_action) }.performClick()
        // The click starts an activity rather than navigating in place, so the shadow's next
        // started intent holds its target.
        val open = shadowOf(browser).nextStartedActivity
        assertEquals(FrameLayoutActivity::class.java.name, open.component!!.className)
        @Suppress("DEPRECATION")
        val params = open.getParcelableExtra<FragmentParams>("fragment_params")!!
        assertEquals("UrlWebviewFragment" to "${StandInRun.server.baseUrl()}/notice", params.fragmentType to params.paramUrl)

        // a later start within interval_min (60) shows no notice
        StandInRun.start(until = null)
        assertFalse(AppDriver.visibleTexts().contains("Stand-in notice"))
    }
}
