package adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import android.view.View
import app.browser.ListenerDispatcher

/**
 * kind fixes both casts. 0 is BookmarkAdapter with QuickViewHolder, 1 ItemSettings with VisitViewHolder, 2
 * CheckableItemAdapter with DownloadHolder, 3 FilterListModel (website rows), and
 * any other value ContentSettings with BindingViewHolder. A mismatched pair throws on click.
 * position is the value captured at creation.
 */
class ItemClickListener(
    val owner: BaseQuickAdapter<*, *>,
    val holder: RecyclerView.ViewHolder,
    val position: Int,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (kind == 0) {
            val adapter = owner as BookmarkAdapter
            val clickListener = adapter.clickListener
            // A null listener makes the click do nothing.
            clickListener?.onItemClick(
                adapter,
                (holder as QuickViewHolder).itemView,
                position
            )
        } else if (kind == 1) {
            val adapter = owner as ItemSettings
            val listener = adapter.value
            listener?.onItemClick(
                adapter,
                (holder as VisitViewHolder).itemView,
                position
            )
        } else if (kind == 2) {
            val adapter = owner as CheckableItemAdapter
            val callback = adapter.selectionCallback
            callback?.onItemClick(
                adapter,
                (holder as DownloadHolder).itemView,
                position
            )
        } else if (kind == 3) {
            val adapter = owner as FilterListModel
            // The site list's click listener (ListenerDispatcher 2) is the one set on the adapter.
            val listener = adapter.onItemClickListener
            listener?.onClick(adapter, holder.itemView, position)
        } else {
            val adapter = owner as ContentSettings
            val listener = adapter.config
            listener?.onItemClick(
                adapter,
                (holder as BindingViewHolder).itemView,
                position
            )
        }
    }
}
