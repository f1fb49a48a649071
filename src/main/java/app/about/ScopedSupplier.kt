package app.about

import adapter.DateHeaderAdapter
import adapter.HistoryGifAdapter
import adapter.ItemSettings
import adapter.VisitHistoryAdapter
import app.ui.LoadingDialogFactory
import app.util2.ActivityUtils
import app.util3.UiUtils
import com.telrilix.securebrowser.R

/**
 * Kind picks the value: 0 item settings, 1 adapter holder, 2 empty-history view, 3 title text, 4
 * finishes the host activity, any other exits edit mode.
 */
class ScopedSupplier(
    private val owner: HistoryFragment,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any = with(owner) {
        when (kind) {
            0 -> {
                val holder = adapterHolder
                val themeColor = toolbarColor

                ItemSettings().apply {
                    addItemType(10, VisitHistoryAdapter(this, themeColor, holder))
                    addItemType(11, DateHeaderAdapter(0))
                    addItemType(12, HistoryGifAdapter(this))
                    loadingDialogFactory = LoadingDialogFactory(8)
                }
            }

            1 -> {
                val viewModel = viewModel2
                AdapterHolder(viewModel)
            }

            2 -> {
                val ctx = requireContext()
                val msg = getString(R.string.empty_history)
                UiUtils.createMessageView(ctx, msg)
            }

            3 -> getString(R.string.clear_recyclebin)

            4 -> {
                val activity = ActivityUtils.getFrameLayoutActivity(owner)
                activity?.finish()
                // Explicit Unit keeps this branch non-null, as invoke must return Any.
                Unit
            }

            else -> exitEditMode()
        }
    }
}
