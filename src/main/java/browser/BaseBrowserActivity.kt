/*
 * A shared browser-screen layer over InjectableActivity. onInit builds the screen through
 * initView, and the other methods work on BrowserActivity's static tab list and on
 * BrowserPreferences. saveTabs writes tab state to preferences, refreshSettings pushes current
 * preferences into every tab's WebView, and showDefaultSiteIcon resets the top bar's security
 * icon.
 */
package browser

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.apk.BrowserPreferences
import app.apk.LazyResourceIds
import app.browser.FullscreenVideoHelper
import app.browser.InjectableActivity
import app.util2.toJson2
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.ppa.AndroidApplication

/**
 * Base of BrowserActivity: the injected activity chain plus the tab saving, site icon and
 * fullscreen state that the browser screen shares with its helpers.
 */
abstract class BaseBrowserActivity : InjectableActivity() {
    // Set by BrowserChromeClient while a page shows a fullscreen (video) view.
    @JvmField
    var fullscreenHelper: FullscreenVideoHelper? = null

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onInit() {
        super.onInit()
        // Always passes null, so initView never gets an instance-state Bundle on this path.
        initView(null)
    }

    /** Stores the open tabs as JSON; initView reads them back on the next start. */
    fun saveTabs() {
        // Only the front tab has a live WebView whose history is newer than the saved one.
        val front = BrowserActivity.tabFragments?.firstOrNull()
        // copyBackForwardList takes a snapshot of the live history, and saveHistory stores it in
        // the tab before the stack is serialized.
        if (front?.tab != null && front.webView != null) front.tab.saveHistory(front.webView.copyBackForwardList())
        // Serializes AndroidApplication.activityStack, not tabFragments, into browserTbas.
        BrowserPreferences.browserTbas = AndroidApplication.activityStack.toJson2()
    }

    /** Applies settings changed on other screens (text size, JavaScript, images, zoom, user agent) to the open tabs. */
    fun refreshSettings() {
        for (tab in BrowserActivity.tabFragments) {
            // Tabs whose WebView does not exist yet are skipped.
            val settings = tab.webView?.settings ?: continue
            settings.textZoom = BrowserPreferences.textZoom
            settings.javaScriptEnabled = BrowserPreferences.javascriptEnabled
            settings.loadsImagesAutomatically = BrowserActivity.isAdsBlocked()
            settings.builtInZoomControls = BrowserPreferences.zoomEnabled
            // An empty preference leaves each WebView's current user agent in place instead of
            // clearing it.
            if (BrowserPreferences.browserUA.isNotEmpty()) settings.userAgentString = BrowserPreferences.browserUA
        }
        // Runs once after the loop, whether or not any tab had a WebView.
        updateVpnState()
    }

    /** The placeholder site icon, tinted for incognito or normal tabs. */
    fun showDefaultSiteIcon(incognito: Boolean) {
        updateSecurityIcon(true)
        val color = if (incognito) LazyResourceIds.getIncognitoIconColor() else LazyResourceIds.getDefaultIconColor()
        // ContextCompat.getColor turns the chosen color resource id into an ARGB value for the
        // tint.
        topBrowserBinding.securityIcon.setColorFilter(ContextCompat.getColor(this, color))
    }
}
