/*
 * Supplies lazily created parts of the download list fragment, chosen by kind. Kind 0 wraps the
 * fragment's adapter in a CheckableItemAdapter, kind 1 builds a QuickAdapterHelper around
 * listModel, and any other kind creates the empty-state message view.
 */
package app.download.list

import adapter.CheckableItemAdapter
import app.util3.UiUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.telrilix.securebrowser.R

class LazyTabContent(
    private val fragment: DownloadListFragment,
    private val kind: Int,
) : () -> Any? {
        override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return CheckableItemAdapter(fragment.adapter)
            }

            1 -> {
                return QuickAdapterHelper.Builder(fragment.listModel).build()
            }

            else -> {
                // Empty-state view for the current list type
                return if (fragment.sourceType == 0) {
                    UiUtils.createMessageView(
                        fragment.requireContext(),
                        fragment.getString(com.telrilix.securebrowser.R.string.no_finished_dl)
                    )
                } else {
                    UiUtils.createMessageView(
                        fragment.requireContext(),
                        fragment.getString(com.telrilix.securebrowser.R.string.no_inprocess_dl)
                    )
                }
            }
        }
    }
}
