/*
 * Handles results for CategoryBookmarkFragment: kind 0 shows a loaded bookmark list, and any other
 * kind reports a delete count and reloads.
 */
package app.about

import com.telrilix.securebrowser.R
import android.view.View
import com.hjq.toast.Toaster

class ListOrErrorHandler(
    private val fragment: CategoryBookmarkFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                // Null entries are dropped before the list is submitted. An empty list also
                // installs the empty view as the state view and enables it; a non-empty list
                // leaves those settings as they were.
                val list = (data as List<*>?)!!.filterNotNull()
                if (list.isEmpty()) {
                    fragment.viewModel3.submitList(list)
                    fragment.viewModel3.stateView = fragment.emptyView.value as View
                    fragment.viewModel3.isStateViewEnable = true
                } else {
                    fragment.viewModel3.submitList(list)
                }
            }
            else -> {
                // A null count is treated as 0 and shows the failure toast. Any non-zero count
                // reloads the category's bookmarks when editId is set, and all bookmarks
                // otherwise.
                val deleted = data as Int?
                val count = deleted ?: 0
                if (count != 0) {
                    Toaster.show(fragment.getString(R.string.delete_success))
                    if (fragment.editId != null) {
                        fragment.loadCategoryBookmarks()
                    } else {
                        fragment.loadAllBookmarks()
                    }
                } else {
                    Toaster.show(fragment.getString(R.string.delete_failed))
                }
            }
        }
    }

}
