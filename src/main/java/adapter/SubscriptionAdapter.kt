/*
 * Binds ad-block filter subscriptions into rows with a title, a sync status line and an enable
 * switch. The status text and whether the row is usable come from the synchronizationStatus
 * string: successful syncs show the stored last-sync time, connection errors an error message,
 * anything else a never-synced, dimmed and disabled row. Each bind attaches a fresh
 * SubscriptionToggleListener, and updateSubscription swaps a changed subscription in by URL.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import android.content.Context
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.telrilix.securebrowser.R
import app.apk.BrowserPreferences
import app.download.bridge.SwitchingFunction
import app.share.formatTimestamp
import app.share.KeyboardUtils
import org.adblockplus.libadblockplus.Subscription
import java.util.Objects

class SubscriptionAdapter(
    val syncColor: Int,
    @JvmField
    val callback: SwitchingFunction
) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return QuickViewHolder(R.layout.ad_item, parent)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        val view = holder as QuickViewHolder
        val subscription = item as Subscription?
        val textName = view.getView<TextView>(R.id.text)

        textName.text = subscription?.title
        val syncStatusTextView =
            view.getView<TextView>(R.id.sync_status)
        val action =
            view.getView<Switch>(R.id.action)
        val status = subscription?.synchronizationStatus
        val isSync =
            status == "synchronize_ok"
        if (isSync) {
            syncStatusTextView.setTextColor(syncColor)
            // The last-sync time is read from BrowserPreferences keyed by the subscription URL
            // with 0 as the default; with a null URL the status text is left as it was.
            subscription?.getUrl()?.let {
                val text = BrowserPreferences.getLong(0L, it)
                val timeStamp = formatTimestamp(text)
                syncStatusTextView.text = view.itemView.context
                    .getString(R.string.time, timeStamp)
            }
            KeyboardUtils.enable(view.itemView)
            KeyboardUtils.enable(action)
            // Checked means not disabled; a null subscription leaves the switch unchecked.
            action.isChecked = subscription?.isDisabled == false
        } else if (status == "synchronize_connection_error") {
            syncStatusTextView.setTextColor(context.getColor(R.color.white))
            syncStatusTextView.text = view.itemView.context
                .getString(R.string.connection_error)
            KeyboardUtils.enable(view.itemView)
            KeyboardUtils.enable(action)
            action.isChecked = subscription?.isDisabled == false
        } else {
            syncStatusTextView.setTextColor(context.getColor(R.color.white))
            syncStatusTextView.text = view.itemView.context
                .getString(R.string.never_synced)
            // Only this branch lowers alpha and disables the switch; the other branches enable the
            // row and switch through KeyboardUtils.
            view.itemView.alpha = 0.6f
            action.isEnabled = false
            action.alpha = 0.6f
            action.isChecked = false

        }
        // Attached after isChecked is set, so the assignments above don't reach this new listener.
        val clickListener = SubscriptionToggleListener(subscription, this)
        action.setOnCheckedChangeListener(clickListener)
    }

    fun updateSubscription(
        updatedItem: Subscription
    ) {
        var matchedIndex: Int? = null
        for ((i, element) in
        items.withIndex()) {
            // Every element of items must be a Subscription, or this cast throws.
            val subscription = element as Subscription
            // There is no break, so with duplicate URLs the last matching index wins; no match
            // leaves the list unchanged.
            if (updatedItem.url == subscription.url) {
                matchedIndex = i
            }
        }
        Objects.toString(updatedItem)
        System.out.javaClass
        if (matchedIndex != null) {
            set(matchedIndex, updatedItem)
            notifyItemChanged(matchedIndex)
        }
    }
}
