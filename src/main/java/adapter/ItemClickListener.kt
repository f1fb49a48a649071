package adapter

import D0.y0_2
import Q1.h_2
import T1.a_2
import android.view.View
import app.browser.ListenerDispatcher

/**
 * kind fixes both casts. 0 is BookmarkAdapter with a_2, 1 ItemSettings with VisitViewHolder, 2
 * CheckableItemAdapter with DownloadHolder, 3 BookmarkSaveCoroutine with BookmarkSaveHolder, and
 * any other value ContentSettings with BindingViewHolder. A mismatched pair throws on click.
 * position is the value captured at creation.
 */
class ItemClickListener(
    val owner: h_2,
    val holder: y0_2,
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
                (holder as a_2).a,
                position
            )
        } else if (kind == 1) {
            val adapter = owner as ItemSettings
            val listener = adapter.value
            listener?.onItemClick(
                adapter,
                (holder as VisitViewHolder).a,
                position
            )
        } else if (kind == 2) {
            val adapter = owner as CheckableItemAdapter
            val callback = adapter.selectionCallback
            callback?.onItemClick(
                adapter,
                (holder as DownloadHolder).a,
                position
            )
        } else if (kind == 3) {
            val adapter = owner as BookmarkSaveCoroutine
            val listener: ListenerDispatcher? = adapter.dispatcher
            listener?.onItemClick(adapter, (holder as BookmarkSaveHolder).a, position)
        } else {
            val adapter = owner as ContentSettings
            val listener = adapter.config
            listener?.onItemClick(
                adapter,
                (holder as BindingViewHolder).a,
                position
            )
        }
    }
}
