package browser

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.apk.BrowserPreferences
import app.apk.LazyResourceIds
import app.browser.FullscreenVideoHelper
import app.browser.InjectableActivity
import app.util2.toJson2
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.newhome.CustomMarqueeBean
import com.telrilix.securebrowser.ppa.AndroidApplication

/**
 * Base of BrowserActivity: the injected activity chain plus the tab saving, site icon and
 * fullscreen state that the browser screen shares with its helpers.
 */
abstract class BaseBrowserActivity : InjectableActivity() {
    // Set by BrowserChromeClient while a page shows a fullscreen (video) view.
    @JvmField
    var fullscreenHelper: FullscreenVideoHelper? = null

    // Entries of the home marquee, in the order the marquee shows them.
    @JvmField
    val marqueeBeans = ArrayList<CustomMarqueeBean>()

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onInit() {
        super.onInit()
        initView(null)
    }

    /** Stores the open tabs as JSON; initView reads them back on the next start. */
    fun saveTabs() {
        // Only the front tab has a live WebView whose history is newer than the saved one.
        val front = BrowserActivity.tabFragments?.firstOrNull()
        if (front?.tab != null && front.webView != null) front.tab.saveHistory(front.webView.copyBackForwardList())
        BrowserPreferences.browserTbas = AndroidApplication.activityStack.toJson2()
    }

    /** The placeholder site icon, tinted for incognito or normal tabs. */
    fun showDefaultSiteIcon(incognito: Boolean) {
        updateSecurityIcon(true)
        val color = if (incognito) LazyResourceIds.incognitoIconColor else LazyResourceIds.defaultIconColor
        topBrowserBinding.securityIcon.setColorFilter(ContextCompat.getColor(this, color))
    }
}
