package app.about

import com.telrilix.securebrowser.R
import app.util3.UiUtils
import app.settings.AdapterHolder
import adapter.BookmarkAdapter
import picker.DocumentPicker

internal class ActionLambda(
    private val fragment: CategoryBookmarkFragment,
    private val kind: Int
) : () -> Any? {
    /**
     * Kinds 0 to 2 build a view or adapter. Kinds 3 to 5 perform an action and return Unit.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val lambda = fragment
            UiUtils.createMessageView(lambda.requireContext(), lambda.getString(R.string.empty))
        }
        1 -> {
            // The adapter reads toolbarColor when it is built, so building it before
            // onActivityCreated passes 0.
            BookmarkAdapter(
                fragment.getAdapterHolder(),
                fragment.toolbarColor
            )
        }

        2 -> {
            AdapterHolder(
                fragment.getViewModel3()
            )
        }

        3 -> {
            val mimeTypes = arrayOf("text/html")
            val callback = ConfigStore(fragment)
            val activityResultRegistry = fragment.requireActivity().activityResultRegistry
            // The picker is limited to text/html, and ConfigStore receives the chosen document.
            DocumentPicker(activityResultRegistry, androidx.fragment.app.d0_2(1)).launch(mimeTypes, null, callback)
            Unit
        }

        4 -> {
            val currentTag = fragment.getBinding().tagView.tag
            // The tag decides what back does: a match with previous_data leaves the page, anything
            // else only exits selection mode.
            if (fragment.getString(R.string.previous_data) == currentTag) {
                fragment.onBackPressed()
            } else {
                fragment.exitSelectionMode(true)
            }
            Unit
        }

        else -> {
            // Toggles select-all: the selection is cleared when every row is already selected,
            // otherwise every row is selected.
            val isSelected =
                fragment.getAdapterHolder().isAllSelected(fragment.getViewModel3().getDataList())
            if (isSelected) {
                fragment.getAdapterHolder().clearSelection(fragment.getViewModel3())
            } else {
                fragment.getAdapterHolder().selectAll(
                    list = fragment.getViewModel3().getDataList(),
                    dataContent = fragment.getViewModel3()
                )
            }
            // The delete bar and the count title are refreshed after either branch.
            fragment.updateDeleteBar()
            fragment.updateCountTitle()
            Unit
        }
    }

}
