/*
 * One listener class serves four controls of HistoryFragment's search bar, picked by kind: kind 0
 * clears the search text, 1 closes the search, 2 enters edit mode, and any other value starts a
 * deletion. Each branch reads the fragment's binding at click time.
 */
package app.about

import android.view.View
import app.share.KeyboardUtils
import app.util2.animateWidth
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.base.utils.ScreenUtils
import com.telrilix.securebrowser.model.VisitHistoryEntity

class SearchClickListener(
    private val owner: HistoryFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> owner.binding.etSearch.text.clear()
            // Closing clears focus, animates the field from its current width to the full screen
            // width and hides the keyboard. History is reloaded only when text was present, so
            // closing an empty search does no reload.
            1 -> with(owner) {
                binding.etSearch.clearFocus()
                val width = binding.etSearch.width
                val targetWidth = ScreenUtils.getScreenWidth(requireContext())
                binding.etSearch.animateWidth(width, targetWidth, false, this)
                KeyboardUtils.hideKeyboard(binding.etSearch)
                if (binding.etSearch.text.toString().isNotEmpty()) {
                    binding.etSearch.text.clear()
                    loadHistory()
                }
            }

            2 -> owner.onEditClick()

            else -> with(owner) {
                // If the field's text equals the confirm-changes string, every selectable entry is
                // offered for deletion. Otherwise only the selected items are offered, and nothing
                // happens when none are selected.
                val searchText = binding.etSearch.text.toString()
                if (getString(R.string.confirm_changes) == searchText) {
                    showDeleteConfirm(
                        getString(R.string.delete_all),
                        getSelectableEntries()
                    )
                } else if (getAdapterHolder().getSelectedItems().size > 0) {
                    // Selected items are grouped by class; only the VisitHistoryEntity set is
                    // taken.
                    val selectedSet = getAdapterHolder().selectedItems[VisitHistoryEntity::class.java] as Set<VisitHistoryEntity>
                    showDeleteConfirm(
                        getString(R.string.delete_selected),
                        selectedSet.toList()
                    )
                }
            }
        }
    }

}
