/*
 * Keeps one header row pinned over a RecyclerView. bindStickyHeader binds a holder through the
 * adapter and remembers it, layoutStickyHeader sizes that holder's view to the list, and
 * onDrawOver paints the remembered view above all items on every frame. A holder must be bound and
 * laid out before it draws anything useful.
 */
package app.util2

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws the last bound header row (of [stickyType]) over the top of [recyclerView]. */
class StickyHeaderDecoration(var adapter: Any?, var recyclerView: Any?, var stickyType: Int?) : RecyclerView.ItemDecoration() {
    var lastStickyPosition: Int? = null
    var lastStickyHolder: Any? = null

    /**
     * Draws at the canvas origin, which is the list's top left, because layoutStickyHeader places
     * the view at 0,0; with no holder stored yet, nothing is drawn.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        (lastStickyHolder as? RecyclerView.ViewHolder)?.itemView?.draw(c)
    }

    /** Binds the header row at [position] into [holder], sized to the list's width. */
    fun bindStickyHeader(holder: RecyclerView.ViewHolder, position: Int, list: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        // The unchecked cast lets the adapter's typed bindViewHolder accept a plain ViewHolder.
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
        lastStickyPosition = position
        lastStickyHolder = holder
    }

    companion object {
        /** Measures the header [view] to the list's width and lays it out at the top. */
        @JvmStatic
        fun layoutStickyHeader(view: View, list: RecyclerView) {
            val width = View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY)
            // Height is UNSPECIFIED, so the header takes its natural height, while width is forced
            // to exactly the list's width: a 1080 px list gives a 1080 px wide header.
            view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
    }
}
