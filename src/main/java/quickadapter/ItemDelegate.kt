/*
 * Adapts one row type to the multi-item adapter's listener. The listener's create, bind and
 * full-span callbacks forward to createViewHolder, bindItem and isFullSpan, so implementers write
 * only those. Stable ids and full span default to off.
 */
package quickadapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * One view type of a [recycler.DelegateAdapter]: builds and binds the rows of that type.
 */
interface ItemDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any, RecyclerView.ViewHolder> {
    fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder

    fun bindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?)

    fun hasStableIds(): Boolean = false

    /** Rows of this type span every column of a grid. */
    val isFullSpan: Boolean get() = false

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int) = createViewHolder(context, parent)

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: Any?) = bindItem(holder, position, item)

    /**
     * The view type passed in is not read, because each delegate answers only for its own type.
     */
    override fun isFullSpanItem(itemType: Int) = isFullSpan
}
