package com.telrilix.securebrowser.frostweb

import adapter.TabsAdapter
import android.content.Intent
import android.net.Uri
import android.net.http.SslCertificate
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import browser.ActivityClickHandler
import browser.BaseBrowserActivity
import browser.BrowserEventHandler
import browser.BrowserTabFragment
import browser.FinishEventObserver
import browser.LambdaObserver
import app.browser.NoticeImageTarget
import browser.SaveFaviconTask
import browser.SiteInfoClickHandler
import browser.StartupTask
import browser.TabManager
import browser.TabsDialogCallback
import browser.UpdateCollector
import browser.UrlHandler
import callback.CallbackInfo
import com.bumptech.glide.b_2
import com.bumptech.glide.l_2
import com.gongwen.marqueen.MarqueeView
import com.hjq.gson.factory.GsonFactory
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.makeramen.roundedimageview.RoundedImageView
import com.telrilix.securebrowser.model.BrowserTabItem
import com.telrilix.securebrowser.model.PageItem
import com.telrilix.securebrowser.model.download.MhtmlFile
import com.telrilix.securebrowser.model.ipa.NoticeBean
import com.telrilix.securebrowser.page.FrameLayoutActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import common.CallbackAdapter
import core.AppConfig
import core.BrowserPrefs
import core.CoroutineTask
import core.ListOfType
import core.StatusBars
import core.UpdateEvents
import core.UrlUtils
import databinding.ActivityBrowserBinding
import databinding.BarBinding
import databinding.BottomBrowserBarBinding
import databinding.TopBrowserBarBinding
import dialog.TabsDialog
import ext.ViewExt
import kotlinx.coroutines.launch
import notice.TextNoticeDialog
import state.StateLayoutHelper
import store.TabsStore
import util.Coroutines
import util.HomeConfigs
import util.ViewLookup
import java.util.ArrayList
import java.util.Stack

class BrowserActivity : BaseBrowserActivity(), UrlHandler {

    @JvmField
    var pendingCallbackInfo: CallbackInfo? = null
    @JvmField
    var globalTabsStore: TabsStore? = null
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    @JvmField
    var lastFailedUrl: String? = null
    @JvmField
    var lastBackPressTime: Long = 0
    @JvmField
    var started: Boolean = false

    fun updateSecurityIcon(certificate: SslCertificate?, url: String?, originalUrl: String?) {
        // The local homepage has no site info, so the icon is disabled there. Other pages show the
        // certificate icon only when a certificate exists.
        val isSafePage = "file:///android_asset/index.html" == url
        val tabItem = TabManager.currentTab()
        topBrowserBinding.securityIcon.setEnabled(!isSafePage)
        if (isSafePage) {
            showDefaultSiteIcon(tabItem.isIncognitoMode)
        } else {
            if (certificate != null) {
                topBrowserBinding.securityIcon.setImageResource(2131689497)
                topBrowserBinding.securityIcon.setPadding(0, 0, 0, 0)
            } else {
                showDefaultSiteIcon(tabItem.isIncognitoMode)
            }
            topBrowserBinding.securityIcon.setOnClickListener(SiteInfoClickHandler(this, certificate, url, originalUrl, 2))
        }
        // Every icon update also persists the tab list.
        saveTabs()
    }

    fun updateTabCount() {
        var tabCount = AndroidApplication.tabs.size
        var tabCountStr = tabCount.toString()
        // Counts of 99 or more show ":)" instead of the number. For example, 98 shows "98" and 99
        // shows ":)". Both tab-count views get the same text.
        if (tabCount >= 99) {
            tabCountStr = ":)"
        }
        bottomBrowserBinding.tabCountText.setText(tabCountStr)
        (bottomHomepageBinding.tabCountView as TextView).setText(tabCountStr)
    }


    fun startBackgroundTask() {
        val task = CoroutineTask()
        val listener = CallbackAdapter(this, task, 4, false)
        task.launch(listener)
    }
    
    override fun openUrl(callType: Int, url: String?) {
        pendingUrl2 = UrlUtils.normalize(this, url)
        // Call type 1 loads into the current tab on the next refreshUi. Any other value opens a
        // new tab.
        if (1 == callType) {
            loadPendingUrl = true
        } else {
            pendingNewTab = true
        }
    }

    fun goBack(v: View?) {
        hideKeyboard()
        tabFragments!![0].goBack()
    }


    fun goForward(v: View?) {
        hideKeyboard()
        val tabFragment = tabFragments!![0]
        // Ignored while a history entry is still loading, so one tap pops at most one entry.
        if (!tabFragment.loadingFromHistory) {
            tabFragment.isForwardNav = true
            tabFragment.isBackNav = false
            tabFragment.browserActivity.topBrowserBinding.urlBar.clearFocus()
            tabFragment.resetLoadState()
            // A restored (backup) tab may have an empty WebView history. In that case the saved
            // forward stack is popped and loaded as a new page, and skipHistory keeps that load
            // from being recorded again.
            if (tabFragment.tab.isBackup) {
                if (tabFragment.webView.canGoForward()) {
                    tabFragment.webView.goForward()
                } else if (!tabFragment.tab.fwdStack.isEmpty()) {
                    tabFragment.loadingFromHistory = true
                    tabFragment.skipHistory = true
                    tabFragment.loadUrl((tabFragment.tab.fwdStack.pop() as PageItem).url)
                }
            } else {
                tabFragment.webView.goForward()
            }
        }
    }


    fun goHome(v: View?) {
        hideKeyboard()
        val safePageUrl = "file:///android_asset/index.html"
        tabFragments!![0].loadUrl(safePageUrl)
    }


    fun goSearch(v: View?) {
        val tabItem = TabManager.currentTab()
        val params = TabManager.searchParams(tabItem.pageUrl, tabItem.pageTitle)
        val searchIntent = Intent(this, FrameLayoutActivity::class.java)
        searchIntent.putExtra("fragment_params", params)
        startActivity(searchIntent)
        // A zero animation pair switches to the search screen without a transition.
        overridePendingTransition(0, 0)
    }


    fun addMenuItems(currentUrl: String?, overflowItems: ArrayList<String?>) {
        // The homepage gets only one overflow entry, and other pages get two.
        if ("file:///android_asset/index.html" == currentUrl) {
            overflowItems.add(getString(2131886351))
        } else {
            overflowItems.add(getString(2131886318))
            overflowItems.add(getString(2131886351))
        }
    }


    public fun hideKeyboard() {
        val focusedView = currentFocus
        if (focusedView != null) {
            // Only attempted when some view has focus, since the window token comes from it.
            val service = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            if (service != null) {
                service.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        }
    }


    public fun closeTab(position: Int, tabsBrowserRlv: TabsDialog, tabsHandler: TabsAdapter) {
        // The removal is saved before the UI changes. If the list is now empty, a homepage tab is
        // queued instead of updating the adapter.
        val closedTab = AndroidApplication.tabs.removeAt(position)
        closedTabIds!!.push(closedTab.uniqueId)
        saveTabs()
        if (!AndroidApplication.tabs.isEmpty()) {
            // Remove from UI
            tabsHandler.notifyItemRangeRemoved(position, 1)
            // Only closing the selected tab forces a UI rebuild and dismisses the dialog.
            if (closedTab.isSelected) {
                refreshUi()
                tabsBrowserRlv.dismiss()
            }
        } else {
            goHomeAfterClose(tabsBrowserRlv)
        }
        updateTabCount()
    }


    /**
     * The window is 2000 ms. Presses at t and t+1500 move the task to the background while the
     * activity stays alive. A second press at t+2500 only shows the hint again and restarts the
     * window.
     */
    fun exitOnDoubleBack() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime < 2000) {
            moveTaskToBack(true)
        } else {
            lastBackPressTime = currentTime
            Toaster.show(getString(2131886406))
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 3 answers a pending WebView file chooser. parseResult yields null for a
        // cancelled chooser. The callback is cleared so it is answered only once.
        if (requestCode == 3) {
            filePathCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }


    /**
     * When the page has no history left and more than one tab exists, the front tab is dropped if
     * it was opened from an intent or marked closeOnBack. Only closeOnBack tabs then rebuild the
     * UI and keep the activity. An intent-opened tab still falls through to the default back
     * handling.
     */
    override fun onBackPressed() {
        hideKeyboard()
        topBrowserBinding.urlBar.clearFocus()
        val tabFragment = tabFragments!![0]
        if (tabFragment.canGoBack()) {
            tabFragment.goBack()
        } else {
            if (AndroidApplication.tabs.size > 1) {
                if (tabFragment.closeOnBack || tabFragment.fromIntent) {
                    AndroidApplication.tabs.removeAt(0)
                    closedTabIds!!.push(tabFragment.tabId)
                }
                if (tabFragment.closeOnBack) {
                    restoreTabs()
                }
            }
            if (!tabFragment.closeOnBack) {
                super.onBackPressed()
            }
        }
    }

    /**
     * While keyBlocked is set, back and home are swallowed. Back first leaves fullscreen video,
     * then uses double-back on the homepage, otherwise navigates back. super.onKeyDown is never
     * reached for back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyBlocked && (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode)) {
            return true
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            val helper = fullscreenHelper
            if (helper != null && helper.customView != null) {
                helper.exit(this)
                return true
            }
            val safePageUrl = "file:///android_asset/index.html"
            if (safePageUrl == browserViewModel().currentUrl.value) {
                exitOnDoubleBack()
            } else {
                tabFragments!![0].goBack()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent lets restoreTabs read the new data URL.
        setIntent(intent)
    }


    override fun onPause() {
        // Tabs are saved before the activity pauses, so state survives if the process is later
        // killed.
        saveTabs()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        refreshSettings()
        refreshUi()
    }

    /**
     * @return the url of the current tab
     */
    fun showCurrentTab(): String? {
        val tabItem = TabManager.currentTab()
        val tabFragment = tabFragments!![0]
        val transaction = supportFragmentManager.beginTransaction()
        // When a replacement fragment is pending it has not been added yet, so it is added rather
        // than shown.
        if (replaceTabFragment) {
            transaction.add(2131362746, tabFragment, null)
        } else {
            transaction.show(tabFragment)
        }

        val currentUrl = tabItem.pageUrl
        tabFragment.isActive = true
        val webView = tabFragment.webView
        if (webView != null) {
            webView.onResume()
            if ("file:///android_asset/index.html" != currentUrl) {
                tabFragment.browserActivity.updateSecurityIcon(
                    tabFragment.webView.certificate,
                    currentUrl,
                    tabFragment.originalUrl
                )
            }
            tabFragment.webView.requestFocus()
        }


        // Only the second fragment is paused and hidden here. The front fragment is always the
        // active one.
        if (tabFragments!!.size > 1) {
            val t2 = tabFragments!![1]
            t2.isActive = false
            val pauseView = t2.webView
            pauseView?.onPause()
            transaction.hide(t2)
        }
        transaction.commit()

        // syncTab and updateToolbar need the fragment's view, which does not exist before the
        // fragment is created.
        if (tabFragment.view != null) {
            tabFragment.syncTab()
            tabFragment.updateToolbar()
        }

        val lin = (binding as ActivityBrowserBinding).suggestions.mainLayout as ConstraintLayout
        ViewExt.gone(lin)

        (binding as ActivityBrowserBinding).topFlipper.displayedChild = 1
        (binding as ActivityBrowserBinding).bottomFlipper.displayedChild = 1

        setCurrentUrl(currentUrl)
        return currentUrl
    }

    override fun initView(savedInstanceState: Bundle?) {

        BrowserPrefs.setAppLocked(false)

        val suggestionsDropdownBinding = (binding as ActivityBrowserBinding).suggestions
        val ctxMenuView = suggestionsDropdownBinding.viewStub as ViewStub
        val ctxMenuBinding = suggestionsDropdownBinding.viewStubError as ViewStub
        val suggestionsRlv = suggestionsDropdownBinding.rvList as RecyclerView
        
        val stateLayoutHelper = StateLayoutHelper()
        stateLayoutHelper.loadingStub = ctxMenuView
        stateLayoutHelper.emptyStub = ctxMenuBinding
        stateLayoutHelper.contentView = suggestionsRlv
        stateHelper = stateLayoutHelper

        // Startup runs at once only when both the account id and the auth token are non-empty.
        // Otherwise a loading state is shown and launch is delayed.
        if (AppConfig.accountId.length == 0 || AppConfig.getAuthToken().length == 0) {
            showLoadingState()
            scheduleDelayedLaunch()
        } else {
            Coroutines.launchMain(this, StartupTask(this, null))
        }

        // < Top Homepage >
        val layoutHome = (binding as ActivityBrowserBinding).topFlipper
        val content = layoutHome.getChildAt(0)
        var view: View?
        var i: Int
        // Each required child is looked up by id. If one is missing, an exception naming its
        // resource is thrown instead of failing later on a cast.
        i = 2131362072
        view = ViewLookup.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        val searchBar = view as RoundedImageView
        val root = content as ConstraintLayout
        i = 2131362116
        view = ViewLookup.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        i = 2131362229
        view = ViewLookup.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        val topView = view as ImageView
        i = 2131362231
        view = ViewLookup.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        val iconsView = view as ImageView
        i = 2131362296
        view = ViewLookup.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        val marqueeView = view as MarqueeView
        i = 2131362487
        view = ViewLookup.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        i = 2131362492
        view = ViewLookup.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        topHomepageBinding = BarBinding(root, searchBar, root, topView, iconsView, marqueeView, view as ImageView)

        // < Top Browser Bar >
        val layoutBottom = layoutHome.getChildAt(1)
        i = 2131361935
        view = ViewLookup.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val bottomFilled = view as ImageView

        i = 2131362256
        view = ViewLookup.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val bottomLayout = view as LinearLayout
        i = 2131362257
        view = ViewLookup.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val textView = view as TextView
        i = 2131362282
        view = ViewLookup.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val layoutIcons = view as LinearLayout
        i = 2131362433
        view = ViewLookup.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val progressBar = view as ProgressBar
        i = 2131362498
        view = ViewLookup.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val imageView = view as ImageView
        i = 2131362562
        view = ViewLookup.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val bottomIcon = view as ImageView
        val rlv = layoutBottom as ConstraintLayout
        i = 2131362696
        view = ViewLookup.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        topBrowserBinding = TopBrowserBarBinding(rlv, bottomFilled, bottomLayout, textView, layoutIcons, progressBar, imageView, bottomIcon, rlv, view as TextView)
        bottomMenuBinding().menuButton.setOnClickListener(ActivityClickHandler(this, 0))

        // < Bottom Homepage >
        val homeBar = (binding as ActivityBrowserBinding).bottomFlipper.getChildAt(0)
        val homeBarRoot = homeBar as LinearLayout
        i = 2131362211
        view = ViewLookup.findChildViewById(homeBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + homeBar.resources.getResourceName(i))
        }
        val homeIcon1 = view as ImageView
        i = 2131362220
        view = ViewLookup.findChildViewById(homeBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + homeBar.resources.getResourceName(i))
        }
        val homeIcon2 = view as ImageView
        i = 2131362238
        view = ViewLookup.findChildViewById(homeBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + homeBar.resources.getResourceName(i))
        }
        val homeIcon3 = view as ImageView
        i = 2131362241
        view = ViewLookup.findChildViewById(homeBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + homeBar.resources.getResourceName(i))
        }
        val homeIcon4 = view as ImageView
        i = 2131362698
        view = ViewLookup.findChildViewById(homeBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + homeBar.resources.getResourceName(i))
        }
        bottomHomepageBinding = BarBinding(homeBarRoot, homeBarRoot, homeIcon1, homeIcon2, homeIcon3, homeIcon4, view as TextView)

        // < Bottom Browser Bar >
        val browserBar = (binding as ActivityBrowserBinding).bottomFlipper.getChildAt(1)
        val browserBarRoot = browserBar as LinearLayout
        i = 2131362194
        view = ViewLookup.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon1 = view as ImageView
        i = 2131362207
        view = ViewLookup.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon2 = view as ImageView
        i = 2131362208
        view = ViewLookup.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon3 = view as ImageView
        i = 2131362211
        view = ViewLookup.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon4 = view as ImageView
        i = 2131362221
        view = ViewLookup.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon5 = view as ImageView
        i = 2131362241
        view = ViewLookup.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon6 = view as ImageView
        i = 2131362455
        view = ViewLookup.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        i = 2131362698
        view = ViewLookup.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        bottomBrowserBinding = BottomBrowserBarBinding(browserBarRoot, browserBarRoot, browserIcon1, browserIcon2, browserIcon3, browserIcon4, browserIcon5, browserIcon6, view as TextView)

        topHomepageBinding.searchBar.setOnClickListener(ActivityClickHandler(this, 1))
        homeSearchBinding().actionView.setOnClickListener(ActivityClickHandler(this, 2))
        topHomepageBinding.iconButton.setOnClickListener(ActivityClickHandler(this, 3))
        homeViewModel().state.observe(this, LambdaObserver(BrowserEventHandler(this, 3)))
        (topHomepageBinding.avatarView as RoundedImageView).setOnClickListener(ActivityClickHandler(this, 4))

        if (AppConfig.autoCheckUpdate) {
            startUpdateCheck(false)
        }

        // Show the notice unless it was shown within its interval
        var bean: NoticeBean? = AppConfig.notice
        // intervalMin is in minutes. With 30, the notice is suppressed for 1,800,000 ms after
        // noticeShownAt. A shownAt of 0, or an interval that is null or 0, means the notice is
        // always shown.
        if (bean != null) {
            val noticeShownAt = AppConfig.noticeShownAt
            val intervalMin = bean.intervalMin
            if (noticeShownAt > 0L && intervalMin != null && intervalMin != 0
                && System.currentTimeMillis() - noticeShownAt <= intervalMin * 60000) {
                bean = null
            }
            if (bean != null) {
                // An image notice takes precedence. Text is shown only when there is no image, and
                // nothing is shown when both are empty.
                val image = bean.image
                if (image != null && image.length != 0) {
                    val request = b_2.b(this).e(this).l().W(bean.image).f(t1.l_2.b) as l_2
                    val target = NoticeImageTarget(bean, this)
                    request.Q(target, request)
                } else {
                    val noticeContent = bean.content
                    if (noticeContent != null && noticeContent.length != 0) {
                        val noticeDialog = TextNoticeDialog()
                        noticeDialog.message = noticeContent
                        noticeDialog.noticeBean = bean
                        noticeDialog.show(supportFragmentManager, "textNoticeDialo")
                    }
                }
            }
        }

        lifecycleScope.launch(block = UpdateCollector(UpdateEvents.flow, null, this))

        browserViewModel().incognitoMode.observe(this, LambdaObserver(BrowserEventHandler(this, 0)))
        browserViewModel().pageUrlUpdates.observe(this, LambdaObserver(BrowserEventHandler(this, 1)))
        browserViewModel().currentUrl.observe(this, LambdaObserver(BrowserEventHandler(this, 2)))

        LiveEventBus.get("finish_activity", MhtmlFile::class.java).observe(this, FinishEventObserver(this, 0))

        // restoringTabs stays true until refreshUi has run restoreTabs once, which suppresses the
        // homepage reload there.
        restoringTabs = true
        tabFragments = ArrayList<BrowserTabFragment>()
        val savedTabsJson = BrowserPrefs.savedTabs
        // An empty saved string leaves the in-memory tab list unchanged instead of replacing it.
        var savedTabsList = if (savedTabsJson.length == 0) {
            null
        } else {
            GsonFactory.getSingletonGson().c(
                l4.a_2(ListOfType(BrowserTabItem::class.java)),
                savedTabsJson
            ) as List<BrowserTabItem>?
        }
        if (savedTabsList != null) {
            AndroidApplication.tabs = savedTabsList.toMutableList()
        }
        // With no tabs, a blank tab is added and the homepage is queued as a pending new tab for
        // restoreTabs.
        if (AndroidApplication.tabs.isEmpty()) {
            val homepage = "file:///android_asset/index.html"
            AndroidApplication.tabs.add(BrowserTabItem())
            pendingNewTab = true
            pendingUrl2 = homepage
        } else {
            // Restored tabs are marked as backup and merged with their saved history, which
            // goForward falls back on.
            for (tab in AndroidApplication.tabs) {
                tab.setBackup(true)
                tab.mergeWithBackupHistory()
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        tabFragments!!.add(BrowserTabFragment())
        transaction.add(2131362746, tabFragments!![0], null)
        transaction.commit()
        for (tabItem in AndroidApplication.tabs) {
            tabItem.setDefaultFavicon(true)
        }

        // closeTab and onBackPressed push ids here. restoreTabs consumes them.
        closedTabIds = Stack<String>()

        bottomBrowserBinding.tabsButton.setOnClickListener(ActivityClickHandler(this, 5))
    }

    /**
     * Removes the fragments of closed tabs, then opens a pending tab or shows the current one.
     */
    fun restoreTabs() {
        // Exactly as many ids are popped as the stack held on entry, because the range bound is
        // evaluated once, so the stack is always empty afterwards. For each id, the first fragment
        // with a created view and that tab id is removed. Ids with no matching fragment are
        // dropped.
        if (!closedTabIds!!.isEmpty()) {
            for (i in 0 until closedTabIds!!.size) {
                val tabId = closedTabIds!!.pop()
                for (j in tabFragments!!.indices) {
                    val fragment = tabFragments!![j]
                    if (fragment.view != null
                        && fragment.tabId == tabId
                    ) {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.remove(fragment)
                        transaction.commit()
                        tabFragments!!.removeAt(j)
                        break
                    }
                }
            }
        }

        val pending2 = pendingNewTab
        val url = pendingUrl2

        // A queued new tab wins first, then a URL from the launching intent, and only then the
        // current tab is shown again.
        if (pending2) {
            openNewTab(url, null, false)
        } else if (getIntent() != null && getIntent().getData() != null) {
            openNewTab(getIntent().getData().toString(), null, true)
            // Clearing the data keeps the same intent URL from opening another tab on the next
            // call.
            getIntent().setData(null)
        } else {
            if (tabFragments != null && !tabFragments!!.isEmpty()) {
                val currentUrl = showCurrentTab()
                // The homepage is reloaded only on a plain return. This is skipped when a pending
                // URL is about to load, when a fragment is being replaced, or during the first
                // restore after initView.
                if (currentUrl!!.contains("file:///android_asset/index.html")
                    && !loadPendingUrl && !replaceTabFragment && !restoringTabs
                ) {
                    tabFragments!![0].loadUrl(currentUrl)
                }
                // The replace request is one-shot, so later calls show the existing fragment
                // again.
                replaceTabFragment = false
            } else {
                val transaction = supportFragmentManager.beginTransaction()
                tabFragments!!.add(BrowserTabFragment())
                transaction.add(2131362746, tabFragments!![0], null)
                transaction.commit()
            }

        }
    }

    /**
     * Index 0 of both AndroidApplication.tabs and tabFragments is the current tab, so the new tab
     * and its fragment are inserted at the front. The previous front fragment is paused and
     * hidden.
     */
    fun openNewTab(url: String?, resultMsg: Message?, fromIntent: Boolean) {
        val tabId = BrowserTabItem()
        tabId.setIncognitoMode(BrowserPrefs.openNextIncognito)
        AndroidApplication.tabs.add(0, tabId)
        // Incognito is applied to this single tab and then reset, so the next tab opens normally
        // unless it is requested again.
        BrowserPrefs.openNextIncognito = false

        pendingNewTab = true
        pendingUrl2 = url


        val transaction = supportFragmentManager.beginTransaction()
        if (!tabFragments!!.isEmpty()) {
            val t0 = tabFragments!![0]
            t0.isActive = false
            val pauseView = t0.webView
            pauseView?.onPause()
            transaction.hide(t0)

        }


        val tabFragment = BrowserTabFragment()
        tabFragment.resultMsg = resultMsg
        tabFragment.fromIntent = fromIntent
        // A tab opened from an intent is not closed on back. Any other new tab is closed on back.
        tabFragment.closeOnBack = !fromIntent

        tabFragments!!.add(0, tabFragment)
        transaction.add(2131362746, tabFragment, null)
        transaction.commit()
    }

    fun showTabs(v: View?) {
        var builder = TabsDialog.create(TabsDialogCallback(this, 1))
        builder.setExpanded(true)
        builder.backgroundColor = getColor(2131099745)
        builder.applyStyle()
        builder.cornerRadius = 6
        builder.applyStyle()
    }

    fun goHomeAfterClose(fragment: TabsDialog) {
        val homepage = "file:///android_asset/index.html"
        pendingNewTab = true
        pendingUrl2 = homepage
        refreshUi()
        fragment.dismiss()
    }

    fun toggleRefreshCancel(v: View?) {
        refreshOrStop()
    }

    fun navigateTo(url: String) {
        // showCurrentTab also commits a transaction and updates the bars. Its returned URL is
        // compared so that the page already shown is not loaded again.
        if (url == showCurrentTab()) {
            return
        }
        hideKeyboard()
        tabFragments!![0].loadUrl(url)
    }

    fun refreshOrStop() {
        hideKeyboard()
        val tabFragment = tabFragments!![0]
        // On an error page where the WebView shows the error asset, a reload would only reload
        // that asset, so the failed URL is loaded again instead.
        if (isErrorPage) {
            tabFragment.resetLoadState()
            val webView = tabFragment.webView
            if ("file:///android_asset/error.html" == webView.getUrl()) {
                webView.loadUrl(lastFailedUrl)
            } else {
                webView.reload()
            }
        } else {
            val activity = tabFragment.browserActivity
            // Title, URL and favicon are captured before stopLoading. The favicon is saved on an
            // IO coroutine.
            val favicon = tabFragment.webView.favicon
            val tab = tabFragment.tab
            if (favicon != null) {
                Coroutines.launchIo(activity, SaveFaviconTask(activity, favicon, tab, null))
            }
            tabFragment.tab.pageTitle = tabFragment.webView.title
            tabFragment.tab.pageUrl = tabFragment.webView.url
            tabFragment.webView.stopLoading()
            tabFragment.onLoadStopped()
        }
    }


    fun refreshUi() {
        // restoreTabs must run before restoringTabs is cleared, and before the pending URL is
        // loaded into the front fragment.
        restoreTabs()
        if (loadPendingUrl) {
            tabFragments!![0].loadUrl(pendingUrl2)
            loadPendingUrl = false
        }
        updateTabCount()
        restoringTabs = false
        val viewModel = browserViewModel()
        val tab = TabManager.currentTab()
        viewModel.incognitoMode.setValue(tab.isIncognitoMode)
    }

    fun setCurrentUrl(url: String?) {
        browserViewModel().currentUrl.value = url

    }

    fun switchHomeMode(isHomePage: Boolean) {
        if (isHomePage) {
            (binding as ActivityBrowserBinding).topFlipper.displayedChild = 0
            (binding as ActivityBrowserBinding).bottomFlipper.displayedChild = 0
        } else {
            (binding as ActivityBrowserBinding).topFlipper.displayedChild = 1
            (binding as ActivityBrowserBinding).bottomFlipper.displayedChild = 1
        }
        val incognitoMode = TabManager.currentTab().isIncognitoMode
        if (incognitoMode) {
            val imgmask = (binding as ActivityBrowserBinding).imgmask
            ViewExt.visible(imgmask)
        } else {
            val imgmask = (binding as ActivityBrowserBinding).imgmask
            ViewExt.gone(imgmask)
        }
        val statusBarState = StatusBars.lazyState
        // Incognito colour takes precedence over the homepage colour, which takes precedence over
        // the browser colour.
        val color = ContextCompat.getColor(this, if (incognitoMode) 2131099721 else if (isHomePage) 2131099738 else 2131099759)
        window.statusBarColor = color
        if (isHomePage) {
            val homeViewModel = homeViewModel()
            (binding as ActivityBrowserBinding).webContainer.visibility = View.GONE
            topBrowserBinding.progressBar.visibility = View.GONE
            ((binding as ActivityBrowserBinding).suggestions.mainLayout as ConstraintLayout).visibility = View.VISIBLE
            homeViewModel.update(HomeConfigs.create(this, pendingCallbackInfo))
            topBrowserBinding.actionButton.visibility = View.VISIBLE
            topBrowserBinding.securityIcon.visibility = View.VISIBLE
            showDefaultSiteIcon(TabManager.currentTab().isIncognitoMode)
        } else {
            showBrowserMode()
        }
        updateTabCount()
    }

    /**
     * These fields are process-wide and outlive a single activity instance, so a recreated
     * activity sees the previous values.
     */
    companion object {
        @JvmField
        var tabsDirty: Boolean = false

        @JvmField
        var pendingUrl2: String? = null

        @JvmField
        var tabFragments: ArrayList<BrowserTabFragment>? = null

        @JvmField
        var closedTabIds: Stack<String>? = null

        @JvmField
        var isErrorPage: Boolean = false

        @JvmField
        var restoringTabs: Boolean = false

        @JvmField
        var pendingNewTab: Boolean = false

        @JvmField
        var replaceTabFragment: Boolean = false

        @JvmField
        var loadPendingUrl: Boolean = false

        @JvmStatic
        fun isAdsBlocked(): Boolean {
            return BrowserPrefs.adsBlocked
        }

        /**
         * Queues every tab id, so the next restoreTabs removes the fragment of each tab that has a
         * view.
         */
        @JvmStatic
        fun pushAllTabIds() {
            for (i in 0 until AndroidApplication.tabs.size) {
                val tab = AndroidApplication.tabs[i]
                closedTabIds!!.push(tab.uniqueId)
            }
        }
    }
}
