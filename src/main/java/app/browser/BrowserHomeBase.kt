/*
 * Base activity for the browser home screen. It holds the view bindings, view models and lazily
 * built values that a subclass fills in, and from them draws the home grid, the loading skeleton,
 * the VPN indicator and the system bar colours. Home data moves from loadSuggestedLinks into a
 * four-column grid with section decorations and a marquee; when no items are passed, it builds
 * them off the main thread. The lateinit bindings, uaDao, okHttpClient, loadingStub and
 * stateLayoutHelper must be assigned before any method reads them, or Kotlin throws on access.
 * startDownload and scheduleDelayedLaunch cast this activity to BrowserActivity, and the companion
 * reads the first entry of the application's activity stack.
 */
package app.browser

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apk.AppHelper
import app.apk.AppSettings
import app.apk.BrowserPreferences
import app.apk.LazyResourceIds
import app.apk.InflaterHolder
import app.compat2.EmptyErrorStateView
import app.coroutines.CoroutineScopeHolder
import app.database.UaDao
import app.databinding.BrowserBottomBinding
import app.databinding.BrowserTopBinding
import app.databinding.HomepageBinding
import app.databinding.OmniboxBinding
import app.decor.GridCornerDecoration
import app.decor.SectionCornerDecoration
import app.dialog.LoadingDialog
import app.download3.DownloadDialogFragment
import app.download4.DownloadBaseActivity
import androidx.webkit.WebViewFeature
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import app.browser2.SearchEngineManager
import app.overview.DomainSyncer
import app.overview.BrowserViewModel
import app.proxy.ProxyConfig
import app.share.AppUtils
import app.share.MessageUtils
import adapter.MultiItemAdapter
import app.ui2.AlertDialogHandle
import app.ui2.BookMarkDialog
import app.util2.ProfileManager
import com.dinuscxj.progressbar.CircleProgressBar
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BrowserTabItem
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.model.UaBean
import com.telrilix.securebrowser.model.download.Download
import com.telrilix.securebrowser.model.download.DownloadDialogRequest
import com.telrilix.securebrowser.model.download.DownloadRequest
import com.telrilix.securebrowser.model.download.NameResolver
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import com.telrilix.securebrowser.model.nav.Model
import com.telrilix.securebrowser.model.newhome.NewHomeDataBean
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import com.telrilix.securebrowser.utils.all.NoScrollGridLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import core.AppConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.toptas.fancyshowcase.FancyShowCaseView
import okhttp3.OkHttpClient

/**
 * Abstract base. createBinding is final and always inflates OmniboxBinding, and every cast of
 * binding to OmniboxBinding below depends on that.
 */
abstract class BrowserHomeBase : DownloadBaseActivity() {
    lateinit var topBrowserBinding: BrowserTopBinding
    lateinit var bottomBrowserBinding: BrowserBottomBinding
    lateinit var topHomepageBinding: HomepageBinding
    lateinit var bottomHomepageBinding: HomepageBinding
    lateinit var uaDao: UaDao
    /**
     * Its currentUrl is compared with the local index page to choose the status bar colour.
     */
    val searchViewModel: BrowserViewModel by viewModels()
    val tabViewModel: DomainSyncer by viewModels()
    lateinit var stateLayoutHelper: EmptyErrorStateView
    // The skeleton shown while the home data loads; inflated on first use.
    lateinit var loadingStub: ViewStub
    var loadingView: View? = null
    /**
     * Null until startLaunchTimer records its start time.
     */
    var lastTimestamp: Long? = null
    lateinit var searchEngineManager: SearchEngineManager
    // Values built on first use by LazyResourceFactory (the index picks which).
    @JvmField
    val appNameLazy: Lazy<View> = lazy { LazyResourceFactory(this, 0)() as View }
    /**
     * Compared exactly against the url in updateHomeState to pick the home tab background.
     */
    val homeUrl: String by lazy { getString(R.string.home_url) }
    @JvmField
    val searchTitleLazy: Lazy<String> = lazy { LazyResourceFactory(this, 2)() as String }
    val tabCountLazy: Lazy<String> = lazy { LazyResourceFactory(this, 3)() as String }
    @JvmField
    val homeTagLazy: Lazy<String> = lazy { LazyResourceFactory(this, 4)() as String }
    @JvmField
    val defaultListLazy: Lazy<Any?> = lazy { LazyResourceFactory(this, 6)() }
    @JvmField
    val userAgentLazy: Lazy<String> = lazy { LazyResourceFactory(this, 5)() as String }
    @JvmField
    val headerLazy: Lazy<List<ImageView>> = lazy { @Suppress("UNCHECKED_CAST") (LazyResourceFactory(this, 7)() as List<ImageView>) }
    /**
     * Column count shared by the home grid in loadSuggestedLinks and the skeleton grid in
     * showLoadingState.
     */
    @JvmField
    val spanCount = 4
    /**
     * Starts empty and is handed to the marquee as its data in loadSuggestedLinks.
     */
    val sectionItems = ArrayList<Any>()
    @JvmField
    val shortcutLazy: Lazy<List<Int>> = lazy { @Suppress("UNCHECKED_CAST") (LazyResourceFactory(this, 8)() as List<Int>) }
    lateinit var okHttpClient: OkHttpClient
    @JvmField
    val searchUrlLazy: Lazy<Any?> = lazy { LazyResourceFactory(this, 1)() }
    var pendingHeaders: Map<String, String> = emptyMap()
    /**
     * Only one nav job is kept: restartNavJob cancels the previous one before it launches another.
     */
    private var pageLoadJob: Job? = null
    // Colour resource of the home bars (status bar, showcase and popup backgrounds).
    @JvmField
    val emptyListLazy: Lazy<Int> = lazy { 2131099738 }
    var lastUrl: String? = null
    var timeoutPending = false
    var proxyConfig: ProxyConfig? = null
    /**
     * resetWebPageState cancels this before each relaunch.
     */
    private var refreshJob: Job? = null
    var isCheckPending = false
    /**
     * Set false while a launch is awaited. It is set true when startLaunchTimer's task completes
     * or when scheduleDelayedLaunch runs out of tries.
     */
    var isLaunchPending = false
    /**
     * Set by startProgressAnim and cancelled in onDestroy.
     */
    var progressAnimator: ValueAnimator? = null
    @JvmField
    var shortcutAdapter: HomeItemAdapter? = null
    private var lifecycleListener: LinkageHost? = null
    private var pendingTitle: String? = null
    /**
     * navMode and navPosition are sent as extras by openLinkageActivity. An instant open clears
     * navMode afterwards.
     */
    var navMode: BrowserNavData.Mode? = null
    var navPosition: Int = 0
    @JvmField
    var showcaseView: FancyShowCaseView? = null

    override fun onDestroy() {
        super.onDestroy()
        // The animator is cancelled at once, as lifecycleScope is already cancelled here. The
        // listener is then unregistered and cleared so the host keeps no reference to this
        // activity.
        progressAnimator?.cancel()
        lifecycleListener?.let { host ->
            host.unregister(this)
            lifecycleListener = null
        }
    }

    /**
     * Final, so subclasses cannot change the root layout that the OmniboxBinding casts rely on.
     */
    final override fun createBinding(inflater: LayoutInflater): OmniboxBinding {
        return OmniboxBinding.inflate(inflater)
    }

    private fun showUaList(adapter: MultiItemAdapter, list: List<UaBean>) {
        // The list is posted to the adapter on the main thread, so callers on any thread can pass
        // it.
        CoroutineScope(Dispatchers.Main).launch {
            adapter.submitList(list)
        }
    }

    private fun applyStatusBarColor() {
        val isIncognito = currentTab().isIncognitoMode
        val isSearchPage = "file:///android_asset/index.html" == searchViewModel.currentUrl.value

        val immersionBar = ImmersionBar.with(this)

        // Incognito takes priority over the search page: an incognito tab gets the dark colour
        // even on the local index page.
        immersionBar.statusBarColor(
            if (isIncognito) R.color.DarkTopBarColor
            else if (isSearchPage) R.color.HomeTopBarColor
            else R.color.TopBarDefaultDarkColor
        )
        // The navigation bar ignores the page and follows only incognito mode.
        val navigationBarColor = if (isIncognito) R.color.DarkTopBarColor else R.color.TopBarDefaultDarkColor
        immersionBar.navigationBarColor(navigationBarColor)
        // init() applies the configured colours to the window.
        immersionBar.init()
    }

    // Clears the previous selection, deselects it in the list and stores the new user agent
    suspend fun saveSelectedUa(userAgent: UaBean, list: List<UaBean>, adapter: MultiItemAdapter): Long {
        // resetAll runs on the IO dispatcher, and its returned count decides whether the in-memory
        // list is touched. With a count of 0, beans still marked selected stay marked.
        val resetCount = withContext(Dispatchers.IO) { uaDao.resetAll() }
        if (resetCount > 0) {
            list.forEachIndexed { index, bean ->
                if (bean.isSelected) {
                    bean.isSelected = false
                    // notifyItemChanged runs in the caller's context, so this function must be
                    // called from the main thread.
                    adapter.notifyItemChanged(index)
                }
            }
        }
        // Returns insertUa's result, computed on the IO dispatcher after the list has been
        // redrawn.
        return withContext(Dispatchers.IO) { uaDao.insertUa(userAgent) }
    }

    /**
     * Each view's tag is set to its drawable id, so the chosen background can be read back from
     * the tag.
     */
    fun updateTabBacker(linearLayout: LinearLayout, showTabLayout: LinearLayout, shortcutsLayout: LinearLayout) {
        showTabLayout.setBackgroundResource(R.drawable.home_issue)
        shortcutsLayout.setBackgroundResource(R.drawable.home_issue)
        showTabLayout.tag = R.drawable.home_issue
        shortcutsLayout.tag = R.drawable.home_issue
        linearLayout.setBackgroundResource(R.drawable.home_into_issue)
        linearLayout.tag = R.drawable.home_into_issue
    }

    fun updateHomeState(targetTab: View, url: String) {
        // Matched exactly, in order: the home url, then the search title. Any other url, including
        // an empty one, gets the trends background.
        when (url) {
            homeUrl -> targetTab.setBackgroundResource(R.drawable.bg_home_tag_clickende)
            searchTitleLazy.value -> targetTab.setBackgroundResource(R.drawable.bg_shortcuts_tag_clicked)
            else -> targetTab.setBackgroundResource(R.drawable.bg_trends_tag_clicked)
        }
    }

    fun startProgressAnim(progBar: CircleProgressBar) {
        // Moves progress from 0 to 100 every 4 s and repeats forever. It stops only when
        // cancelled, as onDestroy does.
        progressAnimator = ValueAnimator.ofInt(0, 100).apply {
            addUpdateListener { progBar.progress = it.animatedValue as Int }
            repeatCount = ValueAnimator.INFINITE
            duration = 4000L
            start()
        }
    }

    fun refreshHomeData() {
        lifecycleScope.launch {
            // Passing null makes loadSuggestedLinks build the home data itself on the IO
            // dispatcher.
            loadSuggestedLinks(null)
        }
    }

    fun startLaunchTimer() {
        isLaunchPending = false
        // Captured before the task starts, so lastTimestamp holds the call time rather than the
        // time the task body runs.
        val startTime = System.currentTimeMillis()
        val task = CoroutineScopeHolder(Dispatchers.Main)
        task.start {
            lastTimestamp = startTime
        }
        // Errors from the task are dropped by this empty handler. The completion handler marks the
        // launch as no longer awaited.
        task.onCatch = { _, _ -> }
        task.onComplete = {
            isLaunchPending = true
        }
    }

    suspend fun loadSuggestedLinks(data: List<Any>?) {
        // Null and empty lists are handled the same way: both trigger a rebuild through
        // buildNewHomeData off the main thread. For example, passing an empty list reloads the
        // grid rather than clearing it.
        val items = if (data.isNullOrEmpty()) {
            withContext(Dispatchers.IO) { buildNewHomeData(this@BrowserHomeBase) }
        } else {
            data
        }
        val recyclerView = (binding as OmniboxBinding).homeLayout.rvList
        // Hides the skeleton from showLoadingState and shows the real grid in its place.
        loadingView?.visibility = View.GONE
        AppUtils.show(recyclerView)
        // A new layout manager and adapter are created on every call and replace the previous
        // ones.
        val layoutManager = GridLayoutManager(this, spanCount)
        (binding as OmniboxBinding).homeLayout.rvList.layoutManager = layoutManager
        // The cast is unchecked: a caller-supplied list of other item types only fails once the
        // adapter reads an item.
        @Suppress("UNCHECKED_CAST")
        shortcutAdapter = HomeItemAdapter(this, items as List<NewHomeDataBean>)
        layoutManager.spanSizeLookup = NewHomeSpanSizeLookup(this)
        (binding as OmniboxBinding).homeLayout.rvList.adapter = shortcutAdapter
        // Views of type 11 get rounded corners, and types 2, 3 and 4 are left out of the
        // decoration.
        val decoration = SectionCornerDecoration().apply {
            roundedViewTypes = setOf(11)
            excludedViewTypes = setOf(2, 3, 4)
        }
        (binding as OmniboxBinding).homeLayout.rvList.addItemDecoration(decoration)
        // The marquee cycles through sectionItems, and tapping any item opens the linkage page
        // without a transition.
        val marqueeFactory = InflaterHolder(this)
        marqueeFactory.setData(sectionItems)
        topHomepageBinding.marqueeView.setMarqueeFactory(marqueeFactory)
        topHomepageBinding.marqueeView.startFlipping()
        topHomepageBinding.marqueeView.setOnItemClickListener { position, textView ->
            openLinkageActivity(true)
        }
    }

    /**
     * When b is true, the page opens without animation, toggleLinkage is switched off and navMode
     * is cleared, so the next open sends a null mode. When b is false or null, all three are left
     * as they are.
     */
    fun openLinkageActivity(b: Boolean?) {
        val intent = Intent(this, LinkageRecyclerViewActivity::class.java)
        intent.putExtra("params_mode", navMode)
        intent.putExtra("params_position", navPosition as Int?)
        startActivity(intent)
        if (b == true) {
            overridePendingTransition(0, 0)
            BrowserPreferences.toggleLinkage = false
            navMode = null
        }
    }

    fun restartNavJob() {
        pageLoadJob?.cancel()
        pageLoadJob = CoroutineScope(Dispatchers.Main).launch {
        }
    }

    fun resetWebPageState(pageUrl: String) {
        refreshJob?.cancel()
        // Cancelling first means a quick series of calls writes only the newest url, because an
        // older launch that has not run yet is dropped.
        refreshJob = CoroutineScope(Dispatchers.Main).launch {
            lastUrl = pageUrl
        }
    }

    fun updateSecurityIcon(isPlaceholder: Boolean) {
        val iconView = topBrowserBinding.securityIcon
        // A placeholder page shows the error icon with 10 px padding on every side; otherwise the
        // lock icon shows with no padding.
        iconView.setImageResource(if (isPlaceholder) R.drawable.bg_main_top_error else R.drawable.icon_kiss_lock)
        val padding = if (isPlaceholder) 10 else 0
        iconView.setPadding(padding, padding, padding, padding)
    }

    fun startDownload(url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long) {
        // The url also serves as the referrer, and the target is the public Downloads directory
        // name.
        val download = Download(
            url, mimeType, contentLength, userAgent, contentDisposition, url, Environment.DIRECTORY_DOWNLOADS
        )

        // The callback casts this activity to BrowserActivity, so only that subclass can start a
        // download.
        val dialogFragment = DownloadDialogFragment(CallbackDispatcher(this as BrowserActivity, 0), okHttpClient)
        // A null content length falls back to 0 for name resolution.
        val resolver = NameResolver(download.url, download.contentDisposition, download.mimetype, download.contentLength ?: 0L)
        val request = DownloadDialogRequest(download.url, DownloadRequest(download.referrer, userAgent, null), resolver)
        // The request goes in the fragment arguments under "request", so the fragment can read it
        // back after being recreated.
        dialogFragment.arguments = Bundle().apply { putParcelable("request", request) }
        dialogFragment.show(supportFragmentManager, "showDownloadDialog")
    }

    fun showAreaDialog(area: AppConfigBean.Area?) {
        // area may be null; vpnClick opens the dialog this way.
        val dialog = AlertDialogHandle.show(SavePageDialog(this, area))
        dialog.setCancelable(true)
        dialog.setMaskColor(getColor(R.color.dialog_mask))
        dialog.setAlign(CustomDialog.ALIGN.BOTTOM)
        // The VPN icons follow whatever the area dialog changed once it closes.
        dialog.setDialogLifecycleCallback(object : DialogLifecycleCallback<AlertDialogHandle>() {
            override fun onDismiss(dialog: AlertDialogHandle) = updateVpnState()
        })
    }

    fun showMainLayout() {
        // Switches from the home content to the browsing view by hiding mainLayout and showing the
        // address bar.
        AppUtils.hide((binding as OmniboxBinding).homeLayout.mainLayout)
        topBrowserBinding.addressBar.visibility = View.VISIBLE
        topBrowserBinding.addressBar.visibility = View.VISIBLE
    }

    fun showUaDialog(userAgent: UaBean?) {
        val dialog = BookMarkDialog.show(UaDialogBinder(userAgent, this))
        dialog.setMaskColor(getColor(R.color.log_primary))
        dialog.setAlign(CustomDialog.ALIGN.CENTER)
    }

    fun showLoadingState() {
        val helper = stateLayoutHelper
        (helper.recyclerView as View?)?.visibility = View.GONE
        (helper.inflatedView as View?)?.visibility = View.GONE
        // ViewStub.inflate may be called only once, so the inflated view is cached in loadingView
        // and reused.
        if (loadingView == null) {
            loadingView = loadingStub.inflate()
        }
        loadingView?.visibility = View.VISIBLE

        // Skeleton placeholders: three sections, each a header followed by 11 cells
        val dataList = ArrayList<Model>()
        // 3 × (1 header + 11 cells) gives 36 placeholder items.
        for (section in 0 until 3) {
            dataList.add(Model(10))
            for (cell in 0 until 11) {
                dataList.add(Model(1))
            }
        }
        val recyclerView = loadingView?.findViewById<RecyclerView>(R.id.rv_skeleton)
        // The layout manager, span lookup and corner decoration are set only on the first call.
        // Later calls swap in a new adapter only, and the lookup keeps the first dataList, which
        // has the same layout as every later one.
        if (recyclerView?.adapter == null) {
            val layoutManager = NoScrollGridLayoutManager(this, spanCount)
            recyclerView?.layoutManager = layoutManager
            layoutManager.spanSizeLookup = GridSpanSizeLookup(dataList, this)
            if (recyclerView != null) {
                recyclerView.addItemDecoration(GridCornerDecoration())
            }
        }
        val skeletonAdapter = NavItemAdapter(dataList)
        recyclerView?.adapter = skeletonAdapter
    }

    fun updateVpnState() {
        // Connected uses one fixed colour. Disconnected picks the incognito or default icon colour
        // for the current tab. Both branches paint the top icon, the bottom icon and the top text.
        if (AppSettings.isVPNOpen) {
            val color = ContextCompat.getColor(this, R.color.vpn_connected)
            topBrowserBinding.vpnIcon.setColorFilter(color)
            bottomHomepageBinding.vpnIcon.setColorFilter(color)
            topBrowserBinding.vpnText.setTextColor(color)
            topBrowserBinding.vpnText.text = getString(R.string.vpn_connected)
        } else {
            val color = ContextCompat.getColor(
                this,
                if (currentTab().isIncognitoMode) LazyResourceIds.getIncognitoIconColor() else LazyResourceIds.getDefaultIconColor()
            )
            topBrowserBinding.vpnIcon.setColorFilter(color)
            bottomHomepageBinding.vpnIcon.setColorFilter(color)
            topBrowserBinding.vpnText.setTextColor(color)
            topBrowserBinding.vpnText.text = getString(R.string.vpn_disconnected)
        }
    }

    fun vpnClick(view: View) {
        // Checked on every click: the area dialog needs WebView proxy override support.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
            // After showWelcomeScreen the icon tag equals homeTagLazy, so a click then only shows
            // that message instead of the dialog.
            if (topBrowserBinding.vpnIcon.tag == homeTagLazy.value) {
                MessageUtils.showMessage(this, homeTagLazy.value)
                return
            }
            showAreaDialog(null)
        } else {
            Toaster.show(getString(R.string.icon_background_vpn_host_nil))
        }
    }

    /**
     * Resets the connect timestamp and the profile, tags the VPN icon so vpnClick shows a message,
     * and shows a loading dialog. The dialog closes after 1 s, or earlier on back or an outside
     * touch.
     */
    fun showWelcomeScreen() {
        val config = AppSettings.jsonLeapVpn
        config.name
        AppSettings.connectTimestamp = 0L
        ProfileManager.getInstance().reset()
        topBrowserBinding.vpnIcon.tag = homeTagLazy.value
        val dialog = LoadingDialog(this, homeTagLazy.value)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        AppHelper.runDelayed(1000L) {
            dialog.dismiss()
        }
    }

    /**
     * Waits up to 30 s for the account that line discovery stores, then runs the startup job. When
     * none arrives, the launch stays pending and the failed state offers a retry.
     */
    fun scheduleDelayedLaunch() {
        isLaunchPending = false
        lifecycleScope.launch {
            // Checked once a second for 30 tries. Both the account id and the auth token must be
            // non-empty.
            repeat(30) {
                if (AppConfig.accountId.isNotEmpty() && AppConfig.getAuthToken().isNotEmpty()) {
                    browserStartupJob(this@BrowserHomeBase as BrowserActivity)
                    // return@launch ends the coroutine, so the pending flag and state refresh
                    // below run only after all tries fail.
                    return@launch
                }
                delay(1000L)
            }
            isLaunchPending = true
            // Runs once on the main thread through lifecycleScope, after the last try.
            StateRefreshLambda(this@BrowserHomeBase)()
        }
    }

    companion object {
        const val defaultIndex = 0

        @JvmStatic
        fun currentTab(): BrowserTabItem {
            // Always returns the first tab. Throws if activityStack is empty.
            return AndroidApplication.activityStack[0]
        }

        @JvmStatic
        fun createFragmentParams(url: String?, title: String?): FragmentParams {
            return if ("file:///android_asset/index.html" == url) {
                FragmentParams.createWithType("SearchFragment")
            } else {
                FragmentParams("SearchFragment", url, title)
            }
        }

        /**
         * Flags are checked in the order isBottomAll, isLast, isSecondLast, and the first true one
         * wins. For example, an item with both isLast and isSecondLast gets the bottom shape. An
         * item with none of them has its card hidden after it was shown, and its bottom view gets
         * a plain white fill.
         */
        fun applyWebsiteBackground(item: BrowserNavData.Website, cardView: View, bottomView: View) {
            AppUtils.show(cardView)
            if (item.isBottomAll) {
                bottomView.setBackgroundResource(R.drawable.bg_circle_top)
                cardView.setBackgroundResource(R.drawable.bg_circle_top)
            } else if (item.isLast) {
                bottomView.setBackgroundResource(R.drawable.bg_circle_bottom)
                cardView.setBackgroundResource(R.drawable.bg_circle_bottom)
            } else if (item.isSecondLast) {
                bottomView.setBackgroundResource(R.drawable.bg_circle_middle)
                cardView.setBackgroundResource(R.drawable.bg_circle_middle)
            } else {
                AppUtils.hide(cardView)
                bottomView.setBackgroundColor(Color.WHITE)
            }
        }
    }
}
