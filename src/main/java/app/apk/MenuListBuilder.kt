/*
 * Builds the bottom menu entries for the current tab. It first collects page state into a
 * BottomMenuTint: home page, bookmarked, on home navigation, ad blocking and the image-loading
 * flag. It then emits a fixed list of MenuData items whose fourth argument and tint come from that
 * state. The two lookups run under runBlocking on the calling thread, so build waits for both.
 */
package app.apk

import app.browser.ShowSuggestionsLambda
import app.browser.UrlLoadAction
import androidx.core.content.ContextCompat
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.BottomMenuTint
import com.telrilix.securebrowser.model.HomeNav
import com.telrilix.securebrowser.model.MenuData
import app.adapter.BrowserHolder
import com.telrilix.securebrowser.R
import kotlinx.coroutines.runBlocking

class MenuListBuilder(private val host: BrowserHolder) {

  fun build(): ArrayList<MenuData> {
    val pageUrl = app.browser.BrowserHomeBase.currentTab().pageUrl
    val stateModel = BottomMenuTint().apply {
      // Only an exact match with the bundled asset URL counts as the home page.
      isHomePage = "file:///android_asset/index.html" == pageUrl
      // A non-null result from each lookup means the page already has a bookmark or home
      // navigation entry.
      isBookMark = (runBlocking(block = UrlLoadAction(host.activity, pageUrl)) as BookMarkEntity?) != null
      isHomeNav = (runBlocking(block = ShowSuggestionsLambda(host.activity, pageUrl)) as HomeNav?) != null
      isIncognitoMode = BrowserPreferences.incognitoMode
      isNightMode = BrowserPreferences.nightMode
      isLoadsImagesAutomatically = BrowserActivity.isAdsBlocked()
      isEnableAdBlock = AdblockStatus.isAdblockEnabled()
      setFullScreenMode(BrowserPreferences.fullScreenMode)
    }

    val data = ArrayList<MenuData>()
    // One tint color is shared by all highlighted items; a null tint leaves an item at its default
    // look.
    val tintColor = ContextCompat.getColor(host.activity, 2131099874)

    data.add(MenuData(host.activity.getString(2131886165), "bookmark", 2131230865))
    data.add(MenuData(host.activity.getString(2131886167), "history", 2131230867))
    data.add(MenuData(host.activity.getString(2131886166), "downloadManager", 2131230866))
    // The fourth argument is !isHomePage, so page-only items get false on the home page.
    data.add(MenuData(host.activity.getString(2131886171), "refresh", 2131230870, !stateModel.isHomePage))

    val bookmarkTint = if (stateModel.isBookMark) tintColor else null
    data.add(MenuData(host.activity.getString(2131886164), "addBookmark", 2131230864, !stateModel.isHomePage, bookmarkTint))
    val homeNavTint = if (stateModel.isHomeNav) tintColor else null
    data.add(MenuData(host.activity.getString(R.string.browser_menu_add_to_home), "addNavigation", R.drawable.ic_menu_add_to_home, !stateModel.isHomePage, homeNavTint))

    val adBlockTint = if (stateModel.isEnableAdBlock) tintColor else null
    // The named tint skips the fourth parameter, leaving it at its default.
    data.add(MenuData(host.activity.getString(2131886163), "adBlock", 2131230863, tint = adBlockTint))

    // This tint is inverted compared with the other toggles: the item is tinted when
    // isLoadsImagesAutomatically is false.
    val imageTint = if (stateModel.isLoadsImagesAutomatically) null else tintColor
    data.add(MenuData(host.activity.getString(2131886168), "noPicModel", 2131230868, tint = imageTint))

    data.add(MenuData(host.activity.getString(2131886174), "uaSetting", 2131230872))
    data.add(MenuData(host.activity.getString(2131886173), "text_size", 2131689534, !stateModel.isHomePage))
    data.add(MenuData(host.activity.getString(2131886169), "openSC", 2131230871, !stateModel.isHomePage))
    data.add(MenuData(host.activity.getString(2131886170), "pageFind", 2131230869, !stateModel.isHomePage))
    data.add(MenuData(host.activity.getString(2131886172), "saveWebArchive", 2131230873, !stateModel.isHomePage))
    // The last item is the proxy entry, built from R references rather than raw ids.
    data.add(MenuData(host.activity.getString(R.string.npv), "proxy_set", R.drawable.internet))

    return data
  }
}
