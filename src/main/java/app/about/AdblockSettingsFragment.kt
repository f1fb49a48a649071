/*
 * Shows the ad-block filter subscriptions in a list and acts on the choice made from a row's
 * long-press menu. The filter engine is looked up lazily, only when the ad-block helper reports it
 * is initialised, and each use of it is null-guarded, so without one the screen shows the
 * placeholder instead of rows. Subscriptions are read on the IO context and submitted to the
 * adapter. refreshSubscriptions reloads the list after a pause. Removal goes through
 * removeSubscription and then SubscriptionRemover, which updates the row.
 */
package app.about

import app.util2.withIoContext
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.apk.BrowserPreferences
import app.browser.ListenerDispatcher
import app.databinding.RecyclerBinding
import app.dialog.LoadingDialog
import app.download4.BaseBindingFragment
import app.events.ResultListener
import app.lifecycle2.BackPressHandler
import app.share.copyLink
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.share.KeyboardUtils
import app.util3.UiUtils
import adapter.SubscriptionAdapter
import com.telrilix.securebrowser.widget.CustomToolbar
import com.telrilix.securebrowser.R
import kotlinx.coroutines.delay
import org.adblockplus.libadblockplus.FilterEngine
import org.adblockplus.libadblockplus.Subscription
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import kotlin.random.Random
import kotlin.LazyThreadSafetyMode

class AdblockSettingsFragment : BaseBindingFragment<RecyclerBinding>(), BackPressHandler,
    ResultListener {

    val contentAdapter by lazy(LazyThreadSafetyMode.NONE) { DeferredActionFunction(this, 0)() as SubscriptionAdapter }
    private val placeholderView by lazy { DeferredActionFunction(this, 1)() as View }
    /**
     * Null when the helper is not initialised or has no provider or engine; as a lazy value, the
     * first result is kept for the fragment's life, so an engine that becomes ready later is not
     * picked up.
     */
    val filterEngine: FilterEngine? by lazy {
        val provider = AdblockHelper.get().takeIf { it.isInit }?.provider
        val engine = provider?.engine
        engine?.filterEngine
    }

    override fun onBackPressed(): Boolean = false

    /**
     * Data that is not a Subscription is ignored; the label is matched against localised menu
     * strings, and any other label does nothing.
     */
    override fun onResult(data: Any?, label: String) {
        val subscription = data as? Subscription ?: return

        when (label) {
            getString(R.string.update_now) -> {
                // Only lists the engine still lists and that are not already updating are
                // refreshed; the current time is stored under the list's URL as its update stamp
                // before the row is redrawn.
                if (subscription.isListed && !subscription.isUpdating) {
                    subscription.updateFilters()
                    val url = subscription.url
                    BrowserPreferences.putLong(System.currentTimeMillis(), url)
                    contentAdapter.updateSubscription(subscription)
                }
            }

            getString(R.string.stop_subscription) -> {
                // Without an engine there is nothing to remove from, so no confirmation dialog is
                // shown.
                filterEngine ?: return
                // The confirm action launches removal in the fragment's lifecycle scope, so it is
                // cancelled if the fragment is destroyed.
                UiUtils.showDialogWithDefaults(
                    requireContext(),
                    label,
                    getString(R.string.subscribe_to_list, subscription.title),
                    getString(R.string.stop_subscription)
                ) { lifecycleScope.launch { removeSubscription(subscription) } }
            }

            getString(R.string.copy_url) -> {
                requireContext().copyLink(subscription.url)
            }
        }
    }

    override fun onFragmentReady(savedInstanceState: Bundle?) = Unit

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)

        // The add icon opens the add-list dialog; the menu icon updates every list.
        val removeIcon = DeferredActionFunction(this, 2)
        (baseToolbarBinding.secondView as CustomToolbar).right2Icon.apply {
            setImageResource(R.drawable.ic_add_filled)
            KeyboardUtils.show(this)
            setOnClickListener { removeIcon() }
        }

        val menuClick = DeferredActionFunction(this, 3)
        (baseToolbarBinding.secondView as CustomToolbar).farRightMenuIcon.apply {
            KeyboardUtils.show(this)
            setImageResource(R.drawable.ic_more_vert)
            setOnClickListener { menuClick() }
        }

        binding.listView.adapter = contentAdapter
        contentAdapter.isStateViewEnable = true
        // Null (no engine) shows only the placeholder; an empty list is submitted and also shows
        // the placeholder; a non-empty list is just submitted.
        lifecycleScope.launch {
            val subscriptions = withIoContext {
                filterEngine?.listedSubscriptions
            }

            if (subscriptions == null) {
                contentAdapter.stateView = placeholderView
            } else {
                if (subscriptions.isEmpty()) {
                    contentAdapter.submitList(subscriptions)
                    contentAdapter.stateView = placeholderView
                } else {
                    contentAdapter.submitList(subscriptions)
                }
            }
        }

        contentAdapter.setOnItemLongClickListener(ListenerDispatcher(this, 24))
    }

    override fun getTitle(): String = getString(R.string.your_privacy)

    override fun createBinding(
        inflater: LayoutInflater,
        container: FrameLayout
    ): RecyclerBinding = RecyclerBinding.inflate(inflater, container)

    /** Drops the list from the engine, then redraws its row. */
    suspend fun removeSubscription(subscription: Subscription) {
        // With a null engine the removal is skipped, but the toast and row update in
        // SubscriptionRemover still run.
        withIoContext { filterEngine?.removeSubscription(subscription) }
        SubscriptionRemover(this, subscription).remove()
    }

    /**
     * With force the pause is random from 2000 to 4000 ms, because nextLong's upper bound 4001 is
     * exclusive; otherwise it is 3000 ms. A null or empty result leaves the current list shown,
     * and the dialog, when given, is dismissed either way.
     */
    suspend fun refreshSubscriptions(dialog: LoadingDialog?, force: Boolean) {
        // Waits a while before reloading the listed subscriptions
        if (force) {
            val delayMs = Random.nextLong(2000, 4001)
            delay(delayMs)
        } else {
            delay(3000)
        }
        val subs = withIoContext {
            filterEngine?.listedSubscriptions
        }
        if (!subs.isNullOrEmpty()) {
            contentAdapter.submitList(subs)
        }
        dialog?.dismiss()
    }
}
