package app.about

import com.telrilix.securebrowser.R
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.VisitHistoryEntity
import app.util2.ActivityUtils
import app.util2.UrlValidator
import Q1.f_2
import Q1.g_2
import Q1.h_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * a builds the options menu for a row; c opens the row's URL and closes the host activity.
 */
class HistoryItemListener(private val fragment: HistoryFragment) :
    g_2, f_2 {
    override fun a(adapter: h_2, v: View, position: Int): Boolean {
        // Positions where adapter.f gives 11 get no menu and the long press is not consumed.
        if (adapter.f(position) == 11) return false
        val data = adapter.d.getOrNull(position) as VisitHistoryEntity?
        if (data != null) {

            val str = data.url
            // Only dotted hosts with a TLD of 2+ letters get Copy: example.com/x matches,
            // localhost does not. A null URL counts as no match.
            val isWLUrl = str?.matches(Regex("^(https?://)?([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}(:\\d+)?(/\\S*)?$")) ?: false
            val optionsLazy = fragment.summaryLazy
            val options = if (isWLUrl) mutableListOf(
                fragment.getString(R.string.delete),
                fragment.getString(R.string.copy),
                optionsLazy.value
            ) else mutableListOf(
                fragment.getString(R.string.delete),
                optionsLazy.value
            )

            // Ad entries lose the summary option.
            if (data.isHistoryAd) options.remove(optionsLazy.value)

            // The list stays mutable because showOptions inserts the bookmark label later.
            CoroutineScope(Dispatchers.Main).launch { showOptions(options, fragment, data) }
            return true

        }
        return false
    }

    override fun c(adapter: h_2, v: View, position: Int) {
        val data = adapter.d.getOrNull(position) as VisitHistoryEntity?
        if (data != null && !data.isDateTitle) {
            val url = data.url as String
            if (!UrlValidator.isValidUrl(url)) return

            BrowserActivity.pendingUrl2 = url
            BrowserActivity.loadPendingUrl = true

            // Only when argType equals this key is finish_activity posted on that same channel.
            if (fragment.argType == fragment.contextLazy.value)
                LiveEventBus.get(fragment.contextLazy.value, String::class.java)
                    .post("finish_activity")

            val activity = ActivityUtils.getFrameLayoutActivity(fragment)
            activity?.finish()
        }
    }
}
