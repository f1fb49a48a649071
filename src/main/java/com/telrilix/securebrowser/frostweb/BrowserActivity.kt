/*
 * Drives the browser's main screen. It restores saved tabs from preferences into the shared
 * AndroidApplication.activityStack and keeps a parallel list of BrowserTabController fragments
 * whose index 0 is the tab on screen. It switches the top and bottom flippers between home views
 * and page views. Most requests to open a URL do not act at once: openUrl, openNewTab and
 * goHomeAfterClose set companion flags such as pendingNewTab, pendingUrl2 and loadPendingUrl, and
 * refreshUi (run from onResume) calls restoreTabs to act on them. initView must run first, because
 * it creates tabFragments, closedTabIds and the hand-built view bindings that the other methods
 * use.
 */
package com.telrilix.securebrowser.frostweb

import adapter.BrowserTabAdapter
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
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.apk.AppEvents
import app.adapter.BrowserHolder
import app.apk.AppSettings
import app.apk.CoroutineHolder
import app.apk.loadBottomMenu
import app.apk.BrowserPreferences
import app.browser.BrowserHomeBase
import app.browser.BrowserTabController
import app.browser.FaviconUpdater
import app.browser.HomeClickListener
import app.apk.DialogContentBinder
import app.browser.NoticeImageTarget
import app.browser.ObserverFunctionAdapter
import app.browser.TabDialogBinder
import app.browser.ThemeApplyFunction
import app.browser.browserStartupJob
import app.browser.eventCollectionJob
import app.browser2.SearchEngineManager
import app.compat2.EmptyErrorStateView
import app.databinding.OmniboxBinding
import app.databinding.BrowserBottomBinding
import app.databinding.BrowserTopBinding
import app.databinding.HomepageBinding
import app.history.HistoryRecorder
import app.ui2.AlertDialogHandle
import app.util2.getSelectedEngine
import browser.BaseBrowserActivity
import browser.UrlHandler
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.CustomDialog
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gongwen.marqueen.MarqueeView
import com.google.gson.reflect.TypeToken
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
import core.AppConfig
import core.UrlUtils
import kotlinx.coroutines.launch
import notice.TextNoticeDialog
import java.util.ArrayList
import java.util.Stack

/**
 * Implements UrlHandler through openUrl. Much of the state it acts on lives in the companion
 * object and in AndroidApplication.activityStack, so it is static and shared by every instance of
 * this activity.
 */
class BrowserActivity : BaseBrowserActivity(), UrlHandler {

    /**
     * Passed with !! to getSelectedEngine in switchHomeMode, so it must be set before the home
     * page is shown or that call throws.
     */
    @JvmField
    var pendingCallbackInfo: SearchEngineManager? = null
    @JvmField
    var globalTabsStore: HistoryRecorder? = null
    /**
     * Holds the callback of a pending file chooser. onActivityResult answers it for request code 3
     * and then clears it, so each callback is answered once.
     */
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Loaded again by refreshOrStop when the web view shows the bundled error page, because
     * reloading that page would only reload the error page itself.
     */
    @JvmField
    var lastFailedUrl: String? = null
    /**
     * Time in milliseconds of the last back press that only showed the exit toast.
     * exitOnDoubleBack measures the next press against it.
     */
    @JvmField
    var lastBackPressTime: Long = 0
    @JvmField
    var started: Boolean = false

    /**
     * Sets the address-bar site icon for the current tab. The bundled home page gets a disabled
     * default icon, a page with a certificate gets a fixed image with its padding removed, and a
     * page without a certificate falls back to the default icon. On any page but the home page,
     * tapping the icon opens a dialog built from the URL, the original URL and the certificate,
     * with null URLs passed as empty strings. Tabs are saved at the end in every case.
     */
    fun updateSecurityIcon(certificate: SslCertificate?, url: String?, originalUrl: String?) {
        // Only this exact string counts as the home page; the same file with a query or fragment
        // is treated as an ordinary page.
        val isSafePage = "file:///android_asset/index.html" == url
        val tabItem = BrowserHomeBase.currentTab()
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
            // The closure captures the url, originalUrl and certificate of this call, so the
            // dialog shows the values from the latest update.
            topBrowserBinding.securityIcon.setOnClickListener {
                AlertDialogHandle.show(DialogContentBinder(url ?: "", this, originalUrl ?: "", certificate))
            }
        }
        saveTabs()
    }

    /**
     * Shows the number of entries in AndroidApplication.activityStack on both the page toolbar and
     * the home toolbar. From 99 upward the number is replaced by a fixed short string: 98 tabs
     * show "98", while 99 or 120 tabs show ":)".
     */
    fun updateTabCount() {
        var tabCount = AndroidApplication.activityStack.size
        var tabCountStr = tabCount.toString()
        if (tabCount >= 99) {
            tabCountStr = ":)"
        }
        bottomBrowserBinding.tabCountText.setText(tabCountStr)
        (bottomHomepageBinding.tabCountView as TextView).setText(tabCountStr)
    }


    fun startBackgroundTask() {
        refreshHomeData()
    }
    
    /**
     * Records a URL to open rather than opening it. The URL is normalized into pendingUrl2. Call
     * type 1 asks refreshUi to load it into the current tab, and any other type asks restoreTabs
     * to open it in a new tab. Nothing loads until refreshUi runs, for example from onResume.
     */
    override fun openUrl(callType: Int, url: String?) {
        pendingUrl2 = UrlUtils.normalize(this, url)
        if (1 == callType) {
            loadPendingUrl = true
        } else {
            pendingNewTab = true
        }
    }

    /**
     * Back-button handler for the tab at index 0 of tabFragments.
     */
    fun goBack(v: View?) {
        hideKeyboard()
        tabFragments!![0].navigateBack()
    }


    /**
     * Moves the current tab forward unless navigatingBack is set. For a tab restored from backup,
     * the web view's own forward history is tried first. When that is exhausted, the newest page
     * is popped from the tab's saved forward stack and loaded as a fresh URL, with navigatingBack
     * and restoringFromBack set before the load starts. A tab that is not a backup relies only on
     * the web view's history.
     */
    fun goForward(v: View?) {
        hideKeyboard()
        val tabFragment = tabFragments!![0]
        if (!tabFragment.navigatingBack) {
            tabFragment.pendingLoad = true
            tabFragment.goingBack = false
            tabFragment.activity.topBrowserBinding.addressBar.clearFocus()
            tabFragment.showLoadingIndicator()
            if (tabFragment.tab.isBackup) {
                if (tabFragment.webView.canGoForward()) {
                    tabFragment.webView.goForward()
                } else if (!tabFragment.tab.fwdStack.isEmpty()) {
                    tabFragment.navigatingBack = true
                    tabFragment.restoringFromBack = true
                    tabFragment.loadUrl((tabFragment.tab.fwdStack.pop() as PageItem).url)
                }
            } else {
                tabFragment.webView.goForward()
            }
        }
    }


    /**
     * Loads the bundled home page into the fragment at index 0, the tab on screen.
     */
    fun goHome(v: View?) {
        hideKeyboard()
        val safePageUrl = "file:///android_asset/index.html"
        tabFragments!![0].loadUrl(safePageUrl)
    }


    /**
     * Opens FrameLayoutActivity with the current tab's URL and title, packed by
     * BrowserHomeBase.createFragmentParams under the extra key "fragment_params". Both transition
     * animations are set to zero, so the screen switches without animation.
     */
    fun goSearch(v: View?) {
        val tabItem = BrowserHomeBase.currentTab()
        val params = BrowserHomeBase.createFragmentParams(tabItem.pageUrl, tabItem.pageTitle)
        val searchIntent = Intent(this, FrameLayoutActivity::class.java)
        searchIntent.putExtra("fragment_params", params)
        startActivity(searchIntent)
        overridePendingTransition(0, 0)
    }


    /**
     * Appends menu labels to overflowItems in place and keeps any items already there. The home
     * page gets one entry, and every other page gets one more entry placed before it.
     */
    fun addMenuItems(currentUrl: String?, overflowItems: ArrayList<String?>) {
        if ("file:///android_asset/index.html" == currentUrl) {
            overflowItems.add(getString(2131886351))
        } else {
            overflowItems.add(getString(2131886318))
            overflowItems.add(getString(2131886351))
        }
    }


    /**
     * Does nothing when no view has focus, because hiding the input method needs that view's
     * window token.
     */
    public fun hideKeyboard() {
        val focusedView = currentFocus
        if (focusedView != null) {
            val service = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            if (service != null) {
                service.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        }
    }


    /**
     * Removes the tab at position from AndroidApplication.activityStack and queues its id on
     * closedTabIds so restoreTabs can drop its fragment. The remaining tabs are saved before the
     * UI changes. If tabs remain, the adapter row is removed. If the closed tab was also the
     * selected one, refreshUi rebuilds the screen and the dialog closes. Closing the last tab
     * instead queues a fresh home-page tab through goHomeAfterClose. position must be a valid
     * index, or removeAt throws.
     */
    public fun closeTab(position: Int, tabsBrowserRlv: AlertDialogHandle, tabsHandler: BrowserTabAdapter) {
        val closedTab = AndroidApplication.activityStack.removeAt(position)
        closedTabIds!!.push(closedTab.uniqueId)
        saveTabs()
        if (!AndroidApplication.activityStack.isEmpty()) {
            // Remove from UI
            tabsHandler.notifyItemRangeRemoved(position, 1)
            // Closing a tab that is not selected leaves the dialog open and the current page as it
            // is.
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
     * A second call within 2000 ms of the stored press sends the task to the background rather
     * than finishing the activity. Otherwise the press time is stored and a toast is shown.
     * Presses at 10000 ms and 11500 ms exit. Presses at 10000 ms and 12500 ms show the toast
     * twice, and the second press becomes the new reference.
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


    /**
     * Handles only request code 3. Every result code for that request is passed through
     * FileChooserParams.parseResult, which yields null for a cancelled pick, so the web view's
     * chooser gets an answer either way. filePathCallback must have been set before this request
     * was started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            filePathCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            // Cleared after use because a file-chooser callback is answered only once.
            filePathCallback = null
        }
    }


    /**
     * Hides the keyboard and takes focus off the address bar, then lets the current tab go back in
     * its own history if it can. Otherwise, with more than one tab open, a tab marked closeOnBack
     * or fromIntent is removed from index 0 of activityStack and its id is queued for fragment
     * removal. A closeOnBack tab then runs restoreTabs to bring up the next tab. Only a tab
     * without closeOnBack falls through to the default back handling.
     */
    override fun onBackPressed() {
        hideKeyboard()
        topBrowserBinding.addressBar.clearFocus()
        val tabFragment = tabFragments!![0]
        if (tabFragment.canNavigateBack()) {
            tabFragment.navigateBack()
        } else {
            if (AndroidApplication.activityStack.size > 1) {
                // Every tab built by openNewTab has exactly one of these two flags set, because
                // closeOnBack is the negation of fromIntent there.
                if (tabFragment.closeOnBack || tabFragment.fromIntent) {
                    AndroidApplication.activityStack.removeAt(0)
                    closedTabIds!!.push(tabFragment.tabId)
                }
                // restoreTabs removes the fragment whose id was just pushed. Then, unless a new
                // tab or an intent URL is pending, it shows whichever tab is now at index 0.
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
     * While keyBlocked is set, the back and home keys are consumed with no action. Back first
     * leaves full-screen mode if a custom view is showing. After that, on the home page it uses
     * the double-press exit, and on any other page it navigates the current tab back. A back key
     * press always returns true here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyBlocked && (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode)) {
            return true
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            val helper = fullscreenHelper
            if (helper != null && helper.customView != null) {
                helper.exitFullscreen(this)
                return true
            }
            val safePageUrl = "file:///android_asset/index.html"
            // The home-page check uses the URL published by setCurrentUrl, not the web view's own
            // URL.
            if (safePageUrl == searchViewModel.currentUrl.value) {
                exitOnDoubleBack()
            } else {
                tabFragments!![0].navigateBack()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Stores the new intent so that restoreTabs, which reads getIntent().data, opens its URL in a
     * new tab when onResume calls refreshUi.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }


    /**
     * Tabs are saved before the base class pauses.
     */
    override fun onPause() {
        saveTabs()
        super.onPause()
    }

    /**
     * refreshUi acts on any work queued while the activity was in the background, such as an
     * openUrl request or an intent URL.
     */
    override fun onResume() {
        super.onResume()
        refreshSettings()
        refreshUi()
    }

    /**
     * @return the url of the current tab
     */
    fun showCurrentTab(): String? {
        // Brings the fragment at index 0 on screen. It adds the fragment when replaceTabFragment
        // is set and otherwise just shows it. It resumes that fragment's web view, and pauses and
        // hides the fragment at index 1. The URL returned comes from BrowserHomeBase.currentTab(),
        // not from the web view.
        val tabItem = BrowserHomeBase.currentTab()
        val tabFragment = tabFragments!![0]
        val transaction = supportFragmentManager.beginTransaction()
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
            // The security icon is left alone for the home page; switchHomeMode sets the default
            // icon there.
            if ("file:///android_asset/index.html" != currentUrl) {
                tabFragment.activity.updateSecurityIcon(
                    tabFragment.webView.certificate,
                    currentUrl,
                    tabFragment.webView.originalUrl
                )
            }
            tabFragment.webView.requestFocus()
        }


        if (tabFragments!!.size > 1) {
            val t2 = tabFragments!![1]
            t2.isActive = false
            val pauseView = t2.webView
            pauseView?.onPause()
            transaction.hide(t2)
        }
        transaction.commit()

        // A fragment added in this transaction has no view yet, because commit runs later. So
        // restorePendingUrl and updateNavButtons run only for a fragment that was already
        // attached.
        if (tabFragment.view != null) {
            tabFragment.restorePendingUrl()
            tabFragment.updateNavButtons()
        }

        // Forces the page layout whatever the URL: the home layout is hidden and child 1 of both
        // flippers is selected. The home views come back only through switchHomeMode.
        val lin = (binding as OmniboxBinding).homeLayout.mainLayout as ConstraintLayout
        lin.isVisible = false

        (binding as OmniboxBinding).topFlipper.displayedChild = 1
        (binding as OmniboxBinding).bottomFlipper.displayedChild = 1

        // Setting the value notifies the currentUrl observer registered in initView.
        setCurrentUrl(currentUrl)
        return currentUrl
    }

    /**
     * Builds the main screen. It sets up the empty and error helper for the home list and starts
     * either a delayed launch or the startup job, depending on the stored credentials. It binds
     * the four toolbar layouts by hand, wires clicks and observers, may show a notice, and finally
     * restores the saved tabs and attaches the first tab fragment. Each manual lookup throws
     * NullPointerException naming the missing resource, so a layout that lacks one of these ids
     * fails here.
     */
    override fun initView(savedInstanceState: Bundle?) {

        // Cleared on every creation, so the back and home keys are handled normally again.
        keyBlocked = false

        val suggestionsDropdownBinding = (binding as OmniboxBinding).homeLayout
        val ctxMenuView = suggestionsDropdownBinding.viewStub as ViewStub
        val ctxMenuBinding = suggestionsDropdownBinding.viewStubError as ViewStub
        val suggestionsRlv = suggestionsDropdownBinding.rvList as RecyclerView
        
        val stateLayoutHelper = EmptyErrorStateView()
        // The first stub becomes loadingStub for the loading state. The second stub goes to the
        // helper together with the list.
        loadingStub = ctxMenuView
        stateLayoutHelper.viewStub = ctxMenuBinding
        stateLayoutHelper.recyclerView = suggestionsRlv
        this.stateLayoutHelper = stateLayoutHelper

        // An empty account id or an empty token takes the loading path. Both must be non-empty for
        // the startup job to run.
        if (AppConfig.accountId.length == 0 || AppConfig.getAuthToken().length == 0) {
            showLoadingState()
            scheduleDelayedLaunch()
        } else {
            // Posted (not immediate): the job fills the home views that initView binds below.
            lifecycleScope.launch(kotlinx.coroutines.Dispatchers.Main) { browserStartupJob(this@BrowserActivity) }
        }

        // < Top Homepage >
        val layoutHome = (binding as OmniboxBinding).topFlipper
        // Child 0 of topFlipper is the home header and child 1 is the page toolbar. bottomFlipper
        // uses the same order, and switchHomeMode and showCurrentTab rely on it through
        // displayedChild.
        val content = layoutHome.getChildAt(0)
        var view: View?
        var i: Int
        i = 2131362072
        view = ViewBindings.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        val searchBar = view as RoundedImageView
        val root = content as ConstraintLayout
        // This id is only checked for presence; its view is not kept. The same holds for the
        // lookups at the next id and at the two ids before the binding is built.
        i = 2131362116
        view = ViewBindings.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        i = 2131362229
        view = ViewBindings.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        val topView = view as ImageView
        i = 2131362231
        view = ViewBindings.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        val iconsView = view as ImageView
        i = 2131362296
        view = ViewBindings.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        val marqueeView = view as MarqueeView
        i = 2131362487
        view = ViewBindings.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        i = 2131362492
        view = ViewBindings.findChildViewById(content, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(i))
        }
        // root is passed twice, as the binding root and as one of its views, and the last view
        // looked up fills the final slot.
        topHomepageBinding = HomepageBinding(root, searchBar, root, topView, iconsView, marqueeView, view as ImageView)

        // < Top Browser Bar >
        val layoutBottom = layoutHome.getChildAt(1)
        // Each lookup searches only the descendants of this flipper child, so the same id used in
        // another child resolves separately.
        i = 2131361935
        view = ViewBindings.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val bottomFilled = view as ImageView

        i = 2131362256
        view = ViewBindings.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val bottomLayout = view as LinearLayout
        i = 2131362257
        view = ViewBindings.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val textView = view as TextView
        i = 2131362282
        view = ViewBindings.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val layoutIcons = view as LinearLayout
        i = 2131362433
        view = ViewBindings.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val progressBar = view as ProgressBar
        i = 2131362498
        view = ViewBindings.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val imageView = view as ImageView
        i = 2131362562
        view = ViewBindings.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        val bottomIcon = view as ImageView
        val rlv = layoutBottom as ConstraintLayout
        i = 2131362696
        view = ViewBindings.findChildViewById(layoutBottom, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + layoutBottom.resources.getResourceName(i))
        }
        // rlv is passed both as the root and as a view argument, in the same way as root in the
        // home header binding.
        topBrowserBinding = BrowserTopBinding(rlv, bottomFilled, bottomLayout, textView, layoutIcons, progressBar, imageView, bottomIcon, rlv, view as TextView)

        // < Bottom Homepage >
        val homeBar = (binding as OmniboxBinding).bottomFlipper.getChildAt(0)
        val homeBarRoot = homeBar as LinearLayout
        i = 2131362211
        view = ViewBindings.findChildViewById(homeBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + homeBar.resources.getResourceName(i))
        }
        val homeIcon1 = view as ImageView
        i = 2131362220
        view = ViewBindings.findChildViewById(homeBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + homeBar.resources.getResourceName(i))
        }
        val homeIcon2 = view as ImageView
        i = 2131362238
        view = ViewBindings.findChildViewById(homeBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + homeBar.resources.getResourceName(i))
        }
        val homeIcon3 = view as ImageView
        i = 2131362241
        view = ViewBindings.findChildViewById(homeBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + homeBar.resources.getResourceName(i))
        }
        val homeIcon4 = view as ImageView
        i = 2131362698
        view = ViewBindings.findChildViewById(homeBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + homeBar.resources.getResourceName(i))
        }
        bottomHomepageBinding = HomepageBinding(homeBarRoot, homeBarRoot, homeIcon1, homeIcon2, homeIcon3, homeIcon4, view as TextView)
        // Both bottom bars' menu buttons get HomeClickListener with code 5, so they behave alike.
        bottomHomepageBinding.menuButton.setOnClickListener(HomeClickListener(this, 5))

        // < Bottom Browser Bar >
        val browserBar = (binding as OmniboxBinding).bottomFlipper.getChildAt(1)
        val browserBarRoot = browserBar as LinearLayout
        i = 2131362194
        view = ViewBindings.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon1 = view as ImageView
        i = 2131362207
        view = ViewBindings.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon2 = view as ImageView
        i = 2131362208
        view = ViewBindings.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon3 = view as ImageView
        // This is the same id as a home-bar view. It resolves to this bar's own view because the
        // lookup is limited to browserBar.
        i = 2131362211
        view = ViewBindings.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon4 = view as ImageView
        i = 2131362221
        view = ViewBindings.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon5 = view as ImageView
        i = 2131362241
        view = ViewBindings.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        val browserIcon6 = view as ImageView
        // Checked for presence only; this view is not passed to the binding.
        i = 2131362455
        view = ViewBindings.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        i = 2131362698
        view = ViewBindings.findChildViewById(browserBar, i)
        if (view == null) {
            throw NullPointerException("Missing required view with ID: " + browserBar.resources.getResourceName(i))
        }
        bottomBrowserBinding = BrowserBottomBinding(browserBarRoot, browserBarRoot, browserIcon1, browserIcon2, browserIcon3, browserIcon4, browserIcon5, browserIcon6, view as TextView)
        bottomBrowserBinding.menuButton.setOnClickListener(HomeClickListener(this, 5))

        // Each click target gets a HomeClickListener with its own integer code. The four
        // ThemeApplyFunction observers below carry codes 0 to 3 in the same way.
        topHomepageBinding.searchBar.setOnClickListener(HomeClickListener(this, 4))
        topHomepageBinding.actionView.setOnClickListener(HomeClickListener(this, 1))
        topHomepageBinding.iconButton.setOnClickListener(HomeClickListener(this, 0))
        tabViewModel.engineState.observe(this, ObserverFunctionAdapter(ThemeApplyFunction(this, 3)))
        (topHomepageBinding.avatarView as RoundedImageView).setOnClickListener(HomeClickListener(this, 2))

        if (AppSettings.needRequestUpdateApi) {
            startUpdateCheck(false)
        }

        // Show the notice unless it was shown within its interval
        var bean: NoticeBean? = AppSettings.noticeBean
        // A notice is suppressed only when three things all hold: the last-shown time is positive,
        // the interval in minutes is non-zero, and the time elapsed is within that interval. Shown
        // at time t with interval 30, it stays hidden until 1800000 ms have passed. A missing or
        // zero interval never suppresses it.
        if (bean != null) {
            val noticeShownAt = AppSettings.noticeInterval
            val intervalMin = bean.intervalMin
            if (noticeShownAt > 0L && intervalMin != null && intervalMin != 0
                && System.currentTimeMillis() - noticeShownAt <= intervalMin * 60000) {
                bean = null
            }
            if (bean != null) {
                // An image notice takes precedence: the image is loaded as a bitmap, with no disk
                // cache, into NoticeImageTarget. A text dialog is shown only when there is no
                // image, and a notice with neither image nor content shows nothing.
                val image = bean.image
                if (image != null && image.length != 0) {
                    val request = Glide.with(this).asBitmap().load(bean.image).diskCacheStrategy(DiskCacheStrategy.NONE)
                    val target = NoticeImageTarget(bean, this)
                    request.into(target)
                } else {
                    val noticeContent = bean.content
                    if (noticeContent != null && noticeContent.length != 0) {
                        val noticeDialog = TextNoticeDialog()
                        noticeDialog.noticeContent = noticeContent
                        noticeDialog.notice = bean
                        noticeDialog.show(supportFragmentManager, "textNoticeDialo")
                    }
                }
            }
        }

        // Collects AppEvents.errorFlow for as long as lifecycleScope is active.
        lifecycleScope.launch { eventCollectionJob(AppEvents.errorFlow, this@BrowserActivity) }

        searchViewModel.incognitoMode.observe(this, ObserverFunctionAdapter(ThemeApplyFunction(this, 0)))
        searchViewModel.selectedArea.observe(this, ObserverFunctionAdapter(ThemeApplyFunction(this, 1)))
        searchViewModel.currentUrl.observe(this, ObserverFunctionAdapter(ThemeApplyFunction(this, 2)))

        // Each MhtmlFile posted on the "finish_activity" bus becomes an openUrl request with its
        // open type and file name. The observer is tied to this activity's lifecycle.
        LiveEventBus.get("finish_activity", MhtmlFile::class.java).observe(this) { openUrl(it.openType, it.fileName) }

        // restoringTabs stays true until the end of the first refreshUi. That stops restoreTabs
        // from reloading the home page into the current tab during the first pass.
        restoringTabs = true
        tabFragments = ArrayList<BrowserTabController>()
        // Saved tabs are stored as a JSON list of BrowserTabItem. An empty string means there are
        // no saved tabs and leaves activityStack unchanged.
        val savedTabsJson = BrowserPreferences.browserTbas
        var savedTabsList = if (savedTabsJson.length == 0) {
            null
        } else {
            GsonFactory.getSingletonGson().fromJson<List<BrowserTabItem>>(
                savedTabsJson,
                TypeToken.getParameterized(List::class.java, BrowserTabItem::class.java).type
            )
        }
        if (savedTabsList != null) {
            AndroidApplication.activityStack = savedTabsList.toMutableList()
        }
        // With no tabs, one blank tab item is added and the home page is queued as a new tab, so
        // the first refreshUi opens it through openNewTab.
        if (AndroidApplication.activityStack.isEmpty()) {
            val homepage = "file:///android_asset/index.html"
            AndroidApplication.activityStack.add(BrowserTabItem())
            pendingNewTab = true
            pendingUrl2 = homepage
        } else {
            // Restored tabs are marked as backups and merged with their backup history. For these
            // tabs goForward can fall back to fwdStack.
            for (tab in AndroidApplication.activityStack) {
                tab.setBackup(true)
                tab.mergeWithBackupHistory()
            }
        }
        // Only one fragment is created here, for index 0, however many tabs were restored.
        val transaction = supportFragmentManager.beginTransaction()
        tabFragments!!.add(BrowserTabController())
        transaction.add(2131362746, tabFragments!![0], null)
        transaction.commit()
        for (tabItem in AndroidApplication.activityStack) {
            tabItem.setDefaultFavicon(true)
        }

        // closedTabIds is created last. closeTab, onBackPressed and pushAllTabIds use it with !!,
        // so they must not run before initView finishes.
        closedTabIds = Stack<String>()

        bottomBrowserBinding.tabsButton.setOnClickListener { showTabs(it) }
    }

    /**
     * Removes the fragments of closed tabs, then opens a pending tab or shows the current one.
     */
    fun restoreTabs() {
        // The range end is read once, so every id present at the start is popped even though each
        // pop shrinks the stack. Ids with no matching attached fragment are simply discarded. For
        // each id at most one fragment is removed, and the inner loop breaks because removeAt has
        // shifted the indices.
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

        // A queued new tab takes priority over an intent URL, and an intent URL takes priority
        // over showing the current tab.
        val pending2 = pendingNewTab
        val url = pendingUrl2

        if (pending2) {
            openNewTab(url, null, false)
        } else if (getIntent() != null && getIntent().getData() != null) {
            openNewTab(getIntent().getData().toString(), null, true)
            // The data is cleared so the same intent URL is not opened again on the next refresh.
            getIntent().setData(null)
        } else {
            if (tabFragments != null && !tabFragments!!.isEmpty()) {
                val currentUrl = showCurrentTab()
                // The home page is reloaded into the current tab only on a plain refresh. It is
                // skipped during the first restore pass, when refreshUi is about to load a pending
                // URL, and when the fragment has just been added.
                if (currentUrl!!.contains("file:///android_asset/index.html")
                    && !loadPendingUrl && !replaceTabFragment && !restoringTabs
                ) {
                    tabFragments!![0].loadUrl(currentUrl)
                }
                // replaceTabFragment applies to one call only: showCurrentTab reads it to decide
                // between adding and showing the fragment, and it is cleared here afterwards.
                replaceTabFragment = false
            } else {
                // With an empty fragment list, a new fragment is attached, but showCurrentTab does
                // not run in this pass.
                val transaction = supportFragmentManager.beginTransaction()
                tabFragments!!.add(BrowserTabController())
                transaction.add(2131362746, tabFragments!![0], null)
                transaction.commit()
            }

        }
    }

    /**
     * Index 0 of both AndroidApplication.activityStack and tabFragments is the current tab, so the new tab
     * and its fragment are inserted at the front. The previous front fragment is paused and
     * hidden.
     */
    fun openNewTab(url: String?, resultMsg: Message?, fromIntent: Boolean) {
        // The new tab takes the incognito choice held in preferences. That choice is then reset,
        // so the next tab opens in normal mode unless it is set again.
        val tabId = BrowserTabItem()
        tabId.setIncognitoMode(BrowserPreferences.tempIncognitoMode)
        AndroidApplication.activityStack.add(0, tabId)
        BrowserPreferences.tempIncognitoMode = false

        // The URL is only stored in pendingUrl2 for the new tab; nothing in this method loads it.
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


        val tabFragment = BrowserTabController()
        // resultMsg is kept on the fragment when present. fromIntent and closeOnBack are set to
        // opposite values, and onBackPressed uses them to decide whether back closes the tab and
        // restores, or defers to the default handling.
        tabFragment.pendingMessage = resultMsg
        tabFragment.fromIntent = fromIntent
        tabFragment.closeOnBack = !fromIntent

        tabFragments!!.add(0, tabFragment)
        transaction.add(2131362746, tabFragment, null)
        transaction.commit()
    }

    fun showTabs(v: View?) {
        // Shows the tab list as a cancelable, bottom-aligned dialog with a mask color.
        // TabDialogBinder receives this activity and code 1.
        var builder = AlertDialogHandle.build(TabDialogBinder(this, 1))
        builder.setAlign(CustomDialog.ALIGN.BOTTOM)
        builder.setMaskColor(getColor(2131099745))
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Queues the home page as a new tab, lets refreshUi open it, and then dismisses the tab
     * dialog. closeTab calls it when the last tab has been closed.
     */
    fun goHomeAfterClose(fragment: AlertDialogHandle) {
        val homepage = "file:///android_asset/index.html"
        pendingNewTab = true
        pendingUrl2 = homepage
        refreshUi()
        fragment.dismiss()
    }

    fun toggleRefreshCancel(v: View?) {
        refreshOrStop()
    }

    /**
     * Does nothing when url equals the current tab's URL. The comparison calls showCurrentTab,
     * which also shows the current fragment again and republishes its URL before the check.
     */
    fun navigateTo(url: String) {
        if (url == showCurrentTab()) {
            return
        }
        hideKeyboard()
        tabFragments!![0].loadUrl(url)
    }

    /**
     * On an error page this acts as a retry: the last failed URL is loaded if the web view is on
     * the bundled error page, and otherwise the page reloads. On any other page it acts as a stop.
     * The favicon is saved in a coroutine through FaviconUpdater, the tab's title and URL are
     * copied from the web view, loading stops, and onPageLoadStarted is called.
     */
    fun refreshOrStop() {
        hideKeyboard()
        val tabFragment = tabFragments!![0]
        if (isErrorPage) {
            tabFragment.showLoadingIndicator()
            val webView = tabFragment.webView
            if ("file:///android_asset/error.html" == webView.getUrl()) {
                webView.loadUrl(lastFailedUrl)
            } else {
                webView.reload()
            }
        } else {
            val activity = tabFragment.activity
            val favicon = tabFragment.webView.favicon
            val tab = tabFragment.tab
            if (favicon != null) {
                // activity, favicon and tab are captured before the launch, so the coroutine
                // updates the tab that was current at the tap.
                activity.lifecycleScope.launch { FaviconUpdater(activity, favicon, tab).update() }
            }
            tabFragment.tab.pageTitle = tabFragment.webView.title
            tabFragment.tab.pageUrl = tabFragment.webView.url
            tabFragment.webView.stopLoading()
            tabFragment.onPageLoadStarted()
        }
    }


    /**
     * The order matters. restoreTabs first settles which fragment is at index 0. Then a URL queued
     * by openUrl with type 1 loads into that fragment. Only after that is restoringTabs cleared,
     * so the first restore pass skips the home-page reload. The incognito state is published last,
     * from the current tab.
     */
    fun refreshUi() {
        restoreTabs()
        if (loadPendingUrl) {
            tabFragments!![0].loadUrl(pendingUrl2)
            loadPendingUrl = false
        }
        updateTabCount()
        restoringTabs = false
        val viewModel = searchViewModel
        val tab = BrowserHomeBase.currentTab()
        viewModel.incognitoMode.setValue(tab.isIncognitoMode)
    }

    fun setCurrentUrl(url: String?) {
        // Setting the value notifies currentUrl observers, including the one registered in
        // initView with ThemeApplyFunction code 2.
        searchViewModel.currentUrl.value = url

    }

    /** Shows the page menu; its entries are built off the main thread (bookmark and nav lookups). */
    fun openMenu() {
        val holder = BrowserHolder(this, CoroutineHolder(), 0, false)
        // The menu loads in lifecycleScope, so the work is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch { loadBottomMenu(holder) }
    }

    /** Shows the home views for the home page and the page views for any other URL. */
    fun loadPageInfo(url: String?) {
        switchHomeMode("file:///android_asset/index.html" == url)
    }

    /**
     * Selects child 0 of both flippers for the home page and child 1 otherwise, and shows the mask
     * only for incognito tabs. For the home page it hides the web container and the progress bar,
     * shows the home layout, applies the selected search engine and shows the default site icon.
     * For other pages it shows the web container and calls showMainLayout. The tab count is
     * refreshed in both cases.
     */
    fun switchHomeMode(isHomePage: Boolean) {
        if (isHomePage) {
            (binding as OmniboxBinding).topFlipper.displayedChild = 0
            (binding as OmniboxBinding).bottomFlipper.displayedChild = 0
        } else {
            (binding as OmniboxBinding).topFlipper.displayedChild = 1
            (binding as OmniboxBinding).bottomFlipper.displayedChild = 1
        }
        val incognitoMode = BrowserHomeBase.currentTab().isIncognitoMode
        if (incognitoMode) {
            val imgmask = (binding as OmniboxBinding).imgMask
            imgmask.isVisible = true
        } else {
            val imgmask = (binding as OmniboxBinding).imgMask
            imgmask.isVisible = false
        }
        // The checks run in this order: incognito, then home page, then ordinary page. An
        // incognito tab on the home page therefore gets the incognito color.
        val color = ContextCompat.getColor(this, if (incognitoMode) 2131099721 else if (isHomePage) 2131099738 else 2131099759)
        window.statusBarColor = color
        if (isHomePage) {
            val homeViewModel = tabViewModel
            (binding as OmniboxBinding).webContainer.visibility = View.GONE
            topBrowserBinding.progressBar.visibility = View.GONE
            ((binding as OmniboxBinding).homeLayout.mainLayout as ConstraintLayout).visibility = View.VISIBLE
            // pendingCallbackInfo must be non-null whenever the home page is shown.
            homeViewModel.selectSearchEngine(getSelectedEngine(this, pendingCallbackInfo!!))
            topBrowserBinding.actionButton.visibility = View.VISIBLE
            topBrowserBinding.securityIcon.visibility = View.VISIBLE
            showDefaultSiteIcon(BrowserHomeBase.currentTab().isIncognitoMode)
        } else {
            (binding as OmniboxBinding).webContainer.visibility = View.VISIBLE
            showMainLayout()
        }
        updateTabCount()
    }

    /**
     * Static fields shared by every BrowserActivity instance. They carry the pending-tab handoff
     * between openUrl, openNewTab, goHomeAfterClose, restoreTabs and refreshUi.
     */
    companion object {
        @JvmField
        var tabsDirty: Boolean = false

        /**
         * URL waiting to be opened. restoreTabs reads it for a new tab, and refreshUi reads it to
         * load into the current tab.
         */
        @JvmField
        var pendingUrl2: String? = null

        /**
         * initView replaces this with a new empty list, so fragments held for an earlier instance
         * are no longer in it.
         */
        @JvmField
        var tabFragments: ArrayList<BrowserTabController> = ArrayList()

        /**
         * Ids of tabs whose fragments should be removed. closeTab, onBackPressed and pushAllTabIds
         * fill it, and restoreTabs drains it. It is null until initView runs.
         */
        @JvmField
        var closedTabIds: Stack<String>? = null

        /**
         * When set, refreshOrStop retries the page instead of stopping it.
         */
        @JvmField
        var isErrorPage: Boolean = false

        // Whether the tab being set up is incognito (set by BrowserTabController.onInitialize).
        @JvmField
        var pendingRequest: Boolean = false

        /**
         * True from tab restoration in initView until the end of the next refreshUi.
         */
        @JvmField
        var restoringTabs: Boolean = false

        /**
         * Set by openUrl for call types other than 1, by openNewTab, by goHomeAfterClose and by
         * initView when there are no saved tabs. restoreTabs checks it first and then opens
         * pendingUrl2 in a new tab.
         */
        @JvmField
        var pendingNewTab: Boolean = false

        /**
         * When set, showCurrentTab adds the fragment instead of showing it, and restoreTabs then
         * clears the flag.
         */
        @JvmField
        var replaceTabFragment: Boolean = false

        /**
         * Set by openUrl with call type 1. refreshUi then loads pendingUrl2 into the current tab
         * and clears this flag.
         */
        @JvmField
        var loadPendingUrl: Boolean = false

        @JvmStatic
        fun isAdsBlocked(): Boolean {
            return BrowserPreferences.loadsimagesautomatically
        }

        /**
         * Queues every open tab's id for fragment removal on the next restoreTabs. activityStack
         * itself is left unchanged, and closedTabIds must already exist.
         */
        @JvmStatic
        fun pushAllTabIds() {
            for (i in 0 until AndroidApplication.activityStack.size) {
                val tab = AndroidApplication.activityStack[i]
                closedTabIds!!.push(tab.uniqueId)
            }
        }
    }
}
