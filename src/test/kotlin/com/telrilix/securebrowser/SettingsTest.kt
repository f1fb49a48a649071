/*
 * Walks from the home page's avatar to the personal page, then through its head image to Settings,
 * checking the rows and defaults it lists. The About tap is checked only by the FragmentParams
 * extra of the intent it starts, which must name UrlWebviewFragment and AppSettings.appAbout.
 * About us is then started, and its User Agreement row must load the bundled asset page in the
 * single WebView on screen.
 */
package com.telrilix.securebrowser

import android.app.Activity
import android.view.View
import android.webkit.WebView
import app.apk.AppSettings
import com.telrilix.securebrowser.model.FragmentParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings and About, from the personal page the browser's home opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Each screen is reached by taking the intent the previous activity started, launching it, and
     * then giving it a second to settle.
     */
    private fun next(from: Activity): Activity = AppDriver.start(shadowOf(from).nextStartedActivity).also { AppDriver.idle(1000) }

    private fun webUrl(screen: Activity) = shadowOf(Touch.everywhere().filterIsInstance<WebView>().single()).lastLoadedUrl

    @Test
    fun settingsRowsOpenTheAboutPagesAndTheAgreement() {
        val browser = Touch.browser()
        (browser.topHomepageBinding.avatarView as View).performClick()
        val personal = AppDriver.follow(browser)
        Touch.tap(Touch.id<View>(R.id.iv_head))
        val settings = next(personal)
        val rows = AppDriver.texts()
        assertTrue(rows.toString(), rows.containsAll(listOf("Search engine", "Google", "Ad block", "Proxy", "Direct connection", "About")))

        Touch.tap("About")
        val page = shadowOf(settings).nextStartedActivity.getParcelableExtra<FragmentParams>("fragment_params")!!
        assertEquals("UrlWebviewFragment" to AppSettings.appAbout, page.fragmentType to page.paramUrl)

        Touch.tap("About us")
        val about = next(settings)
        val texts = AppDriver.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("User Agreement", "Privacy Policy", "Check for updates")))
        Touch.tap(about.getString(R.string.user_agreement))
        assertEquals("file:///android_asset/user_agreement.html", webUrl(next(about)))
    }
}
