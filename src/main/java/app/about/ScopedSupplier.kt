/*
 * Supplies values scoped to a HistoryFragment, chosen by kind, so the fragment can call it as a
 * plain function. Depending on kind it returns a multi-type adapter, a helper wrapping the history
 * adapter, an empty-history message view or a string, or it finishes the host activity or leaves
 * edit mode. Each branch reads the fragment's state when invoked, not when constructed.
 */
package app.about

import app.util3.createMessageView
import app.util2.getFrameLayoutActivity
import adapter.DateHeaderAdapter
import adapter.HistoryGifAdapter
import adapter.ItemSettings
import adapter.VisitHistoryAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import app.ui.LoadingDialogFactory
import com.telrilix.securebrowser.R

class ScopedSupplier(
    private val owner: HistoryFragment,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any = with(owner) {
        when (kind) {
            0 -> {
                val holder = getAdapterHolder()
                val themeColor = toolbarColor

                ItemSettings().apply {
                    // Item types 10, 11 and 12 register the history row, date header and GIF
                    // adapters on the same ItemSettings.
                    addItemType(10, VisitHistoryAdapter(this, themeColor, holder))
                    addItemType(11, DateHeaderAdapter(0))
                    addItemType(12, HistoryGifAdapter(this))
                    itemViewTypeListener = LoadingDialogFactory(8)
                }
            }

            1 -> {
                QuickAdapterHelper.Builder(getHistoryAdapter()).build()
            }

            2 -> {
                val ctx = requireContext()
                val msg = getString(R.string.empty_history)
                ctx.createMessageView(msg)
            }

            3 -> getString(R.string.clear_recyclebin)

            // Unit is returned so the branch still yields a non-null value; nothing is finished
            // when no activity is found. Any kind above 4 falls through to leaving edit mode.
            4 -> {
                val activity = owner.getFrameLayoutActivity()
                activity?.finish()
                Unit
            }

            else -> exitEditMode()
        }
    }
}
