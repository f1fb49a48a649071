/*
 * Runs the startup sequence behind a white splash with a status line. onInit reports through
 * splashInit with the current time and starts load(true). load runs deployConfig in a coroutine
 * tied to the activity and attaches a failure handler, which receives the retry flag, and an end
 * handler. waitForSplash subtracts the time already spent from the minimum splash time. Every
 * AdOverlay callback except onDone ends in startMainActivity, which starts the browser only once.
 */
package com.telrilix.securebrowser.page

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.application.HiltComponentHolder
import app.browser.ui.DefaultViewModelFactoryGetter
import app.browser.ui.DeployErrorHandler
import app.browser.ui.DeployFinallyHandler
import app.browser.ui.ViewModelStoreOrExtrasGetter
import app.browser.ui.deployConfig
import app.browser.ui.splashInit
import app.download3.AdOverlay
import app.download4.UpdateBaseActivity
import app.inject.ComponentOwner
import app.overview.DomainSyncer
import app.util2.launchOnDestroy
import com.bumptech.glide.Glide
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.delay

/**
 * Deploy screen after the startup page: reports the device and a stored crash log
 * ([splashInit]), fetches and applies the remote config ([deployConfig]; on failure the hosts are
 * probed and the fetch retried once), keeps the splash up for at least [SPLASH_MILLIS], then
 * shows the splash ad ([AdOverlay]) or opens the browser.
 */
class FirebaseDeployActivity : UpdateBaseActivity(), AdOverlay.Callback {
    var hasError = false
    var isDeployed = false
    var adUrl: String? = null
    var statusView: TextView? = null
    private var logoView: ImageView? = null

    /**
     * The component is cast from the application on every read. The application must implement
     * ComponentOwner with a HiltComponentHolder component, or the cast throws ClassCastException.
     */
    private val component: HiltComponentHolder
        get() = (application as ComponentOwner).component as HiltComponentHolder

    /**
     * Fetched once, on first use. The !! throws if the provider returns null.
     */
    val uaDao by lazy { component.uaDaoProvider.get()!! }

    /**
     * The ViewModel is created on the first access of value, not together with the activity.
     */
    val domainSyncer: Lazy<DomainSyncer> = ViewModelLazy(
        DomainSyncer::class,
        { ViewModelStoreOrExtrasGetter(this, 0).invoke() as ViewModelStore },
        DefaultViewModelFactoryGetter(this),
        { ViewModelStoreOrExtrasGetter(this, 1).invoke() as CreationExtras },
    )

    /**
     * Any ViewModel this activity builds through its default factory comes from the component's
     * factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = component.viewModelFactory

    override fun shouldObserve(): Boolean = false

    override fun onCreateContentView(): View = FrameLayout(this).apply {
        setBackgroundColor(Color.WHITE)
        logoView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The logo fills the frame, and the status
        // text sits centred at the bottom, 96 px above the edge.
        addView(logoView, FrameLayout.LayoutParams(-1, -1))
        statusView = TextView(context).apply { setPadding(0, 0, 0, 96) }
        addView(statusView, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    override fun onInit() {
        statusView?.setText(getString(R.string.dl_firebase_syncing_configuration))
        // The time is taken before the config fetch starts.
        splashInit(System.currentTimeMillis())
        load(true)
    }

    /** Fetches and applies the config; a failure probes the hosts when [retry] allows it. */
    fun load(retry: Boolean) {
        // launchOnDestroy returns the job's handle, and both handlers are set on it right after
        // the launch.
        launchOnDestroy { deployConfig(this) }.let {
            // retry is passed into the error handler; the first call, from onInit, passes true.
            it.onCatch = DeployErrorHandler(retry, this)
            it.onFinally = DeployFinallyHandler(this, 0)
        }
    }

    /** Shows the configured splash image while the config loads (splashInit picks it). */
    fun splashi() {
        // With no configured splash data the logo view stays blank.
        val data = screenData ?: return
        logoView?.let { Glide.with(this).load(data.getProcessedLogo()).into(it) }
    }

    /** The status text shows again before the hosts are probed. */
    fun prepareView() {
        statusView?.visibility = View.VISIBLE
    }

    /** One /ping request per configured API host, for the fastest-host probe. */
    fun collectHosts() = buildPingTasks()

    /** Waits out the rest of the splash time; a loaded splash ad then shows as an overlay. */
    suspend fun waitForSplash(start: Long) {
        if (screenData != null) loadLogo()
        adUrl = pendingUrl
        // Example: a start 1000 ms ago leaves 500 ms to wait. Past 1500 ms the value is negative,
        // and delay returns at once.
        delay(SPLASH_MILLIS - (System.currentTimeMillis() - start))
    }

    // Splash ad overlay: a failed image, a skip or the end of the countdown go on to the browser;
    // a tap on an ad that allows a jump (is_top 1) hands its link to the browser (or downloads its
    // APK) first.
    override fun onOpen() = startMainActivity()

    /**
     * Nothing to do here; the other callbacks handle leaving.
     */
    override fun onDone() {}

    override fun onReady() {
        // The screen data is handed on before the browser starts.
        if (screenData?.isTop == 1) handleScreenData(screenData)
        startMainActivity()
    }

    override fun onError() = startMainActivity()

    fun startMainActivity() {
        // Several callbacks lead here. The isFinishing check stops a second browser start once
        // finish has run.
        if (isFinishing) return
        startActivity(Intent(this, BrowserActivity::class.java))
        finish()
        // Zero animations make the switch to the browser instant.
        overridePendingTransition(0, 0)
    }

    companion object {
        const val SPLASH_MILLIS = 1500L
    }
}
