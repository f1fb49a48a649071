/*
 * Keeps the highlighted mode in step with the website list. When scrolling settles, the first
 * visible row is mapped to its mode's index in modes and passed to the adapter's setCheckedIndex.
 * It relies on websites matching the adapter rows as BrowserNavLoader builds them, where header
 * rows also carry modeId.
 */
package app.browser.ui

import adapter.BrowserNavAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity

class NavScrollListener(
    private val activity: LinkageRecyclerViewActivity,
    private val websites: List<BrowserNavData.Website>,
    private val modes: List<BrowserNavData.Mode>,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != 0) {
            return
        }
        val activity = activity
        // While checkEnabled is set, the highlight is left alone; a touch on the list clears it
        // through ActivityTouchListener.
        if (activity.listAdapter.value.checkEnabled) {
            return
        }
        val scrollIndex =
            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val visibleWebsite = websites[scrollIndex]
        modes.indices.find { index ->
            modes[index].id == visibleWebsite.modeId
        }?.let { index ->
            visibleWebsite.modeId
            val navAdapter: BrowserNavAdapter = activity.listAdapter.value
            navAdapter.setCheckedIndex(index)
        }
    }
}
