/*
 * A function object that runs one of six actions on a CategoryBookmarkFragment, with the action
 * fixed by kind when it is built. Kinds 0 to 2 create and return an object: a view showing the
 * empty string, a BookmarkAdapter built on the fragment's adapter holder and toolbar color, or a
 * QuickAdapterHelper built on viewModel3. Kinds 3 and 4 and every other value act on the fragment
 * and return Unit. Every branch reads the fragment's state when invoke runs, not when the object
 * is built.
 */
package app.about

import app.util3.createMessageView
import com.telrilix.securebrowser.R
import com.chad.library.adapter4.QuickAdapterHelper
import adapter.BookmarkAdapter
import picker.DocumentPicker
import androidx.activity.result.contract.ActivityResultContracts

internal class ActionLambda(
    private val fragment: CategoryBookmarkFragment,
    private val kind: Int
) : () -> Any? {
    /**
     * A caller gets Any?, so it must know which kind it built before casting: only kinds 0 to 2
     * return something other than Unit.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val lambda = fragment
            lambda.requireContext().createMessageView(lambda.getString(R.string.empty))
        }
        1 -> {
            BookmarkAdapter(
                fragment.getAdapterHolder(),
                fragment.toolbarColor
            )
        }

        2 -> {
            QuickAdapterHelper.Builder(fragment.viewModel3).build()
        }

        3 -> {
            val mimeTypes = arrayOf("text/html")
            val callback = BookmarkItemListener(fragment)
            val activityResultRegistry = fragment.requireActivity().activityResultRegistry
            // The picker is limited to text/html, and BookmarkItemListener receives the chosen document.
            DocumentPicker(activityResultRegistry, ActivityResultContracts.OpenDocument()).launch(mimeTypes, null, callback)
            Unit
        }

        4 -> {
            val currentTag = fragment.binding.toolbar.tag
            // When the toolbar tag equals the previous_data string, the fragment's own back
            // handling runs; any other tag, including null, leaves selection mode by calling
            // exitSelectionMode(true).
            if (fragment.getString(R.string.previous_data) == currentTag) {
                fragment.onBackPressed()
            } else {
                fragment.exitSelectionMode(true)
            }
            Unit
        }

        else -> {
            // This branch toggles the selection: if every item in viewModel3 is already selected,
            // the selection is cleared, otherwise all items are selected. Either way the delete
            // bar and the count title are refreshed afterwards so they match the new selection.
            val isSelected =
                fragment.getAdapterHolder().isAllSelected(fragment.viewModel3.items)
            if (isSelected) {
                fragment.getAdapterHolder().clearSelection(fragment.viewModel3)
            } else {
                fragment.getAdapterHolder().selectAll(
                    fragment.viewModel3.items,
                    fragment.viewModel3
                )
            }
            fragment.updateDeleteBar()
            fragment.updateCountTitle()
            Unit
        }
    }

}
