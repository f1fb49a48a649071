/*
 * Handles presses on rows of offline pages for a DownloadsFragment: a long press opens a popup of
 * four actions for the item, and a tap passes the page to the fragment's returnPageResult with 1.
 */
package app.download.list

import app.util2.getDownloadListActivity
import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.util2.ViewZoomUtils
import com.telrilix.securebrowser.model.OfflinePage
import app.download3.ItemListPopup
import com.telrilix.securebrowser.R

class OfflinePageItemListener(
    private val owner: DownloadsFragment
) : BaseQuickAdapter.OnItemLongClickListener<Any> {

    override fun onLongClick(
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int
    ): Boolean {
        // Rows of view type 11 get no popup, and returning false leaves the long press unconsumed.
        if (adapter.getItemViewType(position) == 11) {
            return false
        }

        // An out-of-range position gives null and returns false; an item that is not an
        // OfflinePage fails the cast.
        val item = adapter.items.getOrNull(position) as OfflinePage?
            ?: return false

        val options = listOf(
            owner.getString(R.string.open),
            owner.getString(R.string.share),
            owner.getString(R.string.selection_mode),
            owner.getString(R.string.delete_from_internal_storage)
        )

        val dialog = ItemListPopup(
            owner,
            options.toMutableList(),
            true,
            item,
            owner
        )

        ViewZoomUtils.applyZoomSize(dialog, owner.getDownloadListActivity())
        return true
    }

    fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        adapter.items.getOrNull(position)?.let { item ->
            owner.returnPageResult(item as OfflinePage, 1)
        }
    }
}
