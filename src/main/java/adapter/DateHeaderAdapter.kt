/*
 * Supplies date header rows for three grouped lists, picked by the constructor's groupByDate
 * value: 0 for visit history, 1 for downloaded files, and any other value for offline pages. Each
 * mode inflates the same empty-state binding but wraps it in a different holder type. bindItem
 * casts back to the holder type that createViewHolder produced for that same mode, so both methods
 * must switch on the same value. Each header shows the item's dateTitle in the binding's content
 * view.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import quickadapter.ItemDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.databinding.EmptyStateBinding
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.VisitHistoryEntity
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class DateHeaderAdapter(val groupByDate: Int) : ItemDelegate {
    /**
     * Each mode reports stable ids, so the result does not depend on groupByDate.
     */
    override fun hasStableIds(): Boolean {
        when (groupByDate) {
            0 -> return true
            1 -> return true
            else -> return true
        }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        when (groupByDate) {
            0 -> {
                val idHolder = EmptyStateBinding.inflate(LayoutInflater.from(context), parent)
                return DateViewHolder(idHolder)
            }

            1 -> {
                val dateHolder = EmptyStateBinding.inflate(LayoutInflater.from(context), parent)
                return ConstraintHolder(dateHolder)
            }

            else -> {
                val idHeader = EmptyStateBinding.inflate(LayoutInflater.from(context), parent)
                return ConstraintViewHolder(idHeader)
            }
        }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        when (groupByDate) {
            0 -> {
                // This cast holds only because createViewHolder builds a DateViewHolder for mode
                // 0; changing one method's branch without the other throws ClassCastException at
                // bind time.
                val viewHolder = holder as DateViewHolder
                val history = item as VisitHistoryEntity?
                if (history != null) {
                    val dateView = viewHolder.binding.contentView as TextView
                    dateView.text = history.dateTitle
                }
            }

            1 -> {
                val constraintHolder = holder as ConstraintHolder
                val downloadHeader = item as DownloadFileInfo?
                if (downloadHeader != null) {
                    // contentView is cast to TextView, so the header layout must hold a TextView
                    // in that slot.
                    val headerView = constraintHolder.viewBinding.contentView as TextView
                    headerView.setText(downloadHeader.dateTitle)
                }
            }

            else -> {
                val constraintViewHolder = holder as ConstraintViewHolder
                val headerTitle = item as OfflinePage?
                if (headerTitle != null) {
                    val headerView = constraintViewHolder.binding.contentView as TextView
                    headerView.setText(headerTitle.dateTitle)
                }
            }
        }
    }
}
