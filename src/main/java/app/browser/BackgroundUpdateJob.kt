/*
 * Saves the chosen user agent through the host, and only when the save returns a positive count it
 * refreshes that row, stores the agent string in BrowserPreferences, resets three option views to
 * the default background and closes the dialog. A zero or negative count changes nothing, and the
 * dialog stays open.
 */
package app.browser

import adapter.MultiItemAdapter
import android.widget.LinearLayout
import app.apk.BrowserPreferences
import app.ui2.AlertDialogHandle
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.UaBean

class BackgroundUpdateJob(
        private val host: BrowserHomeBase,
        private val uaBean: UaBean,
        private val items: MutableList<UaBean>,
        private val adapter: MultiItemAdapter,
        private val position: Int,
        private val firstView: LinearLayout,
        private val secondView: LinearLayout,
        private val thirdView: LinearLayout,
        private val resultHolder: AlertDialogHandle
) {

    suspend fun execute() {
        val updated = host.saveSelectedUa(uaBean, items, adapter)
        if (updated > 0) {
            adapter.notifyItemChanged(position)
            val ua = uaBean.uaValue
            BrowserPreferences.browserUA = ua

            firstView.setBackgroundResource(R.drawable.select_bg_default)
            secondView.setBackgroundResource(R.drawable.select_bg_default)
            thirdView.setBackgroundResource(R.drawable.select_bg_default)
            // Each tag gets the same drawable id as the background just applied, so the tag
            // records which background the view now shows.
            firstView.setTag(R.drawable.select_bg_default)
            secondView.setTag(R.drawable.select_bg_default)
            thirdView.setTag(R.drawable.select_bg_default)
            resultHolder.dismiss()
        }
    }
}
