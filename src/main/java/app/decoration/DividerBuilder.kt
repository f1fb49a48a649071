/*
 * Decorates the list in two passes. getItemOffsets reserves dividerHeight pixels below each row
 * that gets a divider, and onDraw paints into that gap from the child's bottom edge. Both passes
 * ask hasDivider, so the reserved space and the drawing always match.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider between list rows: dividerHeight pixels drawn with dividerDrawable, or else with paint,
 * inset by the left and right margins. The last row gets none.
 */
class DividerBuilder(val context: Context) : RecyclerView.ItemDecoration() {
    var paint: Paint? = null
    var dividerHeight = 0
    var marginLeft = 0
    var marginRight = 0
    var dividerDrawable: Drawable? = null

    private fun hasDivider(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // False for NO_POSITION (-1) and for the last item; with 5 items, rows 0 to 3 get a
        // divider. A missing adapter counts as 0 items, so no row qualifies.
        return position >= 0 && position < (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(parent, view)) outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + marginLeft
        // With a width of 1080, no padding and 16px margins on each side, the divider spans x 16
        // to 1064.
        val right = parent.width - parent.paddingRight - marginRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, child)) continue
            val top = child.bottom
            val drawable = dividerDrawable
            if (drawable != null) {
                drawable.setBounds(left, top, right, top + dividerHeight)
                drawable.draw(c)
            } else {
                // If neither a drawable nor a paint is set, the reserved gap stays blank.
                paint?.let { c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerHeight).toFloat(), it) }
            }
        }
    }
}
