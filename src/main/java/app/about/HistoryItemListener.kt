/*
 * Handles long presses and taps on history rows. A long press picks menu labels from the URL's
 * shape and the ad flag. It then hands them to showOptions on a Main-thread coroutine, which adds
 * the bookmark label and shows the popup. A tap stores the URL in BrowserActivity's static pending
 * fields and may post "finish_activity". It then finishes the hosting activity.
 */
package app.about

import app.util2.getFrameLayoutActivity
import com.telrilix.securebrowser.R
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.VisitHistoryEntity
import app.util2.UrlValidator
import com.chad.library.adapter4.BaseQuickAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * onLongClick builds the options menu for a row; onItemClick opens the row's URL and closes the
 * host activity.
 */
class HistoryItemListener(private val fragment: HistoryFragment) :
    BaseQuickAdapter.OnItemLongClickListener<Any> {
    override fun onLongClick(adapter: BaseQuickAdapter<Any, *>, v: View, position: Int): Boolean {
        // Positions of view type 11 (date headers) get no menu and the long press is not consumed.
        if (adapter.getItemViewType(position) == 11) return false
        val data = adapter.items.getOrNull(position) as VisitHistoryEntity?
        if (data != null) {

            val str = data.url
            val isWLUrl = str?.matches(Regex("^(https?://)?([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}(:\\d+)?(/\\S*)?$")) ?: false
            val optionsLazy = fragment.summaryLazy
            // This gives [delete, copy, summary] or [delete, summary]; showOptions later inserts
            // the bookmark label at index 1.
            val options = if (isWLUrl) mutableListOf(
                fragment.getString(R.string.delete),
                fragment.getString(R.string.copy),
                optionsLazy.value
            ) else mutableListOf(
                fragment.getString(R.string.delete),
                optionsLazy.value
            )

            // Ad entries lose the summaryLazy entry.
            if (data.isHistoryAd) options.remove(optionsLazy.value)

            // The long press is consumed at once; the menu appears only after showOptions finishes
            // its IO lookup.
            CoroutineScope(Dispatchers.Main).launch { showOptions(options, fragment, data) }
            return true

        }
        return false
    }

    fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        val data = adapter.items.getOrNull(position) as VisitHistoryEntity?
        if (data != null && !data.isDateTitle()) {
            val url = data.url
            // URLs that fail UrlValidator are ignored without feedback.
            if (!UrlValidator.isValidUrl(url)) return

            BrowserActivity.pendingUrl2 = url
            BrowserActivity.loadPendingUrl = true

            // The event is posted only when argType equals the contextLazy value, which also
            // serves as the event key.
            if (fragment.argType == fragment.contextLazy.value)
                LiveEventBus.get(fragment.contextLazy.value, String::class.java)
                    .post("finish_activity")

            val activity = fragment.getFrameLayoutActivity()
            activity?.finish()
        }
    }
}
