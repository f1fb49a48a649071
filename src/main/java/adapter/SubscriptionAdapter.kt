package adapter

import D0.y0_2
import Q1.h_2
import T1.a_2
import android.content.Context
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import app.R
import app.apk.BrowserPreferences
import app.download.bridge.SwitchingFunction
import app.share.FormatUtils
import app.share.KeyboardUtils
import org.adblockplus.libadblockplus.Subscription
import java.util.Objects

class SubscriptionAdapter(
    val syncColor: Int,
    val callback: SwitchingFunction
) :
    h_2() {

    override fun E(
        context: Context,
        parent: ViewGroup, viewType: Int
    ): y0_2 {
        return a_2(parent, R.layout.ad_item)
    }

    override fun C(
        holder: y0_2,
        position: Int,
        item: Any?
    ) {
        val view = holder as a_2
        // A null item is accepted and falls into the never-synced branch.
        val subscription = item as Subscription?
        val textName = view.t<TextView>(R.id.text)

        textName.text = subscription?.title
        val syncStatusTextView =
            view.t<TextView>(R.id.sync_status)
        val action =
            view.t<Switch>(R.id.action)
        // "synchronize_ok" shows the last sync time and "synchronize_connection_error" shows an
        // error. Any other status, null included, dims and locks the row.
        val status = subscription?.synchronizationStatus
        val isSync =
            status == "synchronize_ok"
        if (isSync) {
            syncStatusTextView.setTextColor(syncColor)
            subscription?.getUrl()?.let {
                // The timestamp is read from BrowserPreferences using the subscription URL.
                val text = BrowserPreferences.getLong(0L, it)
                val timeStamp = FormatUtils.formatTimestamp(text)
                syncStatusTextView.text = view.a.context
                    .getString(app.R.string.time, timeStamp)
            }
            KeyboardUtils.enable(view.a)
            KeyboardUtils.enable(action)
            // The switch is on only when isDisabled is false, so it shows off for a null
            // subscription.
            action.isChecked = subscription?.isDisabled == false
        } else if (status == "synchronize_connection_error") {
            syncStatusTextView.setTextColor(y().getColor(R.color.white))
            syncStatusTextView.text = view.a.context
                .getString(app.R.string.connection_error)
            KeyboardUtils.enable(view.a)
            KeyboardUtils.enable(action)
            action.isChecked = subscription?.isDisabled == false
        } else {
            syncStatusTextView.setTextColor(y().getColor(R.color.white))
            syncStatusTextView.text = view.a.context
                .getString(R.string.never_synced)
            // Never-synced rows are dimmed to 60% and the switch is forced off and disabled.
            view.a.alpha = 0.6f
            action.isEnabled = false
            action.alpha = 0.6f
            action.isChecked = false

        }
        // Attached after isChecked is set, so the new listener does not see the state set above.
        val clickListener = SubscriptionToggleListener(subscription, this)
        action.setOnCheckedChangeListener(clickListener)
    }

    fun updateSubscription(
        updatedItem: Subscription
    ) {
        // If several items share the URL, the last match wins.
        var matchedIndex: Int? = null
        for ((i, element) in
        d.withIndex()) {
            // Every element of d must be a Subscription, or this cast throws.
            val subscription = element as Subscription
            if (updatedItem.url == subscription.url) {
                matchedIndex = i
            }
        }
        Objects.toString(updatedItem)
        System.out.javaClass
        // A URL that is not in the list changes nothing.
        if (matchedIndex != null) {
            F(matchedIndex, updatedItem)
            h(matchedIndex)
        }
    }
}
