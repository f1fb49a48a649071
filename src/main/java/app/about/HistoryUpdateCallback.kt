/*
 * Applies the results of history operations to HistoryFragment. Type 0 reads the argument as a
 * count of cleared rows and shows a success or failure toast. Other types read it as a list of
 * VisitHistoryEntity. A header entity is inserted before the first item of each formatted date,
 * the merged list is submitted, and the clear, edit and select buttons are enabled. A null or
 * empty result shows titleLazy's view as the state view.
 */
package app.about

import com.telrilix.securebrowser.R
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.model.VisitHistoryEntity
import android.view.View
import app.apk.AppHelper

class HistoryUpdateCallback(private val fragment: HistoryFragment, private val type: Int) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {

        when (type) {
            0 -> {
                // For example, a count of 3 gives the success toast, while 0 or null gives the
                // failure toast.
                if ((it as Int?)?.takeIf { count -> count != 0 } != null) Toaster.show(fragment.getString(R.string.history_clear_data_success)) else Toaster.show(
                    fragment.getString(R.string.history_clear_data_failed)
                )
            }

            else -> {
                val items = (it as List<VisitHistoryEntity>?)?.toMutableList()
                val modifiedItems = mutableListOf<Any>()
                val encounteredDates = mutableSetOf<String>()
                val titleLazy = fragment.titleLazy
                // With null the adapter's current list is left untouched; with an empty list the
                // empty list is submitted first.
                if (items == null) {
                    fragment.getHistoryAdapter().stateView = titleLazy.value
                } else if (items.isEmpty()) {
                    fragment.getHistoryAdapter().submitList(items)
                    fragment.getHistoryAdapter().stateView = titleLazy.value
                } else {
                    // 遍历列表并处理 date 相同的 item
                    for (item: VisitHistoryEntity in items) {
                        val date = item.date
                        // Items are grouped by the formatted text, so formatted dates [Today,
                        // Today, Yesterday] become [Today header, item, item, Yesterday header,
                        // item]. A text already seen never gets a second header, even if other
                        // dates came between.
                        val dateTitle = AppHelper.formatDate(date, fragment.requireContext())
                        // Clearing dateTitle on real rows leaves the inserted headers as the only
                        // entries with a non-empty dateTitle.
                        item.dateTitle = ""
                        if (encounteredDates.contains(dateTitle)) {
                            modifiedItems.add(item)
                        } else {
                            encounteredDates.add(dateTitle)
                            modifiedItems.add(VisitHistoryEntity(dateTitle = dateTitle))
                            modifiedItems.add(item)
                        }
                    }

                    fragment.getHistoryAdapter().submitList(modifiedItems)
                    // The buttons are only ever enabled here, and only after a non-empty list.
                    fragment.binding.clearButton.isEnabled = true
                    fragment.binding.editButton.isEnabled = true
                    fragment.binding.selectButton.isEnabled = true
                    fragment.binding.editButton.alpha = 1f
                    fragment.binding.clearButton.alpha = 1f
                    fragment.binding.selectButton.alpha = 1f
                }
            }
        }
    }
}
