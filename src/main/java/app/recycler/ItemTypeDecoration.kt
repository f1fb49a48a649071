package app.recycler

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the section at the top of the list (the nearest item at or above the first
 * visible one whose view type is in itemTypes) drawn over the list; the next header pushes it up.
 */
class ItemTypeDecoration(val itemTypes: List<Int>) : RecyclerView.ItemDecoration() {
    val state = HeaderState()

    /** The header view held for drawing; refresh() drops it so it is made and bound again. */
    class HeaderState {
        var holder: RecyclerView.ViewHolder? = null
        var position = RecyclerView.NO_POSITION

        fun refresh() {
            holder = null
            position = RecyclerView.NO_POSITION
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, rvState: RecyclerView.State) {
        @Suppress("UNCHECKED_CAST")
        val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return
        if (parent.childCount == 0) return
        var pos = parent.getChildAdapterPosition(parent.getChildAt(0))
        while (pos >= 0 && adapter.getItemViewType(pos) !in itemTypes) pos--
        if (pos < 0) return
        val header = headerView(parent, adapter, pos)
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val p = parent.getChildAdapterPosition(child)
            if (p > pos && child.top > 0 && adapter.getItemViewType(p) in itemTypes) {
                offset = minOf(0, child.top - header.height)
                break
            }
        }
        c.save()
        c.translate(parent.paddingLeft.toFloat(), (parent.paddingTop + offset).toFloat())
        header.draw(c)
        c.restore()
    }

    private fun headerView(parent: RecyclerView, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, pos: Int): View {
        val type = adapter.getItemViewType(pos)
        var holder = state.holder
        if (holder == null || holder.itemViewType != type || state.position != pos) {
            if (holder == null || holder.itemViewType != type) holder = adapter.createViewHolder(parent, type)
            adapter.bindViewHolder(holder, pos)
            val width = parent.width - parent.paddingLeft - parent.paddingRight
            holder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
            state.holder = holder
            state.position = pos
        }
        return holder.itemView
    }
}
