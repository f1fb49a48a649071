/*
 * Leaves a gap of dividerSize pixels (5dp, truncated) after each item except the adapter's last,
 * and paints dividerPaint into the gap. In the vertical case the paint spans the parent's width
 * between its left and right padding. getItemOffsets reserves the space during layout, and onDraw
 * fills it beneath the children before they are drawn.
 */
package app.decor

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration : RecyclerView.ItemDecoration() {
    private val vertical: Boolean = true
    private val dividerPaint: Paint = Paint().apply {
        color = -0x1
        style = Paint.Style.FILL
    }
    private val dividerSize: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        5f,
        Resources.getSystem().displayMetrics
    ).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        if (adapter != null) {
            val size: Int = adapter.itemCount
            val position: Int = parent.getChildAdapterPosition(view)
            // The last adapter item gets no gap, so the list ends flush. With no adapter every
            // item gets one.
            if (position == size - 1) {
                return
            }
        }
        when (vertical) {
            true -> {
                outRect.bottom = dividerSize
            }

            false -> outRect.right = dividerSize
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The loop stops one short of the attached children, so the last child on screen gets no
        // painted divider.
        val childCount: Int = parent.childCount - 1
        for (index in 0 until childCount) {
            val child: View = parent.getChildAt(index)
            when (vertical) {
                true -> c.drawRect(
                    parent.paddingLeft.toFloat(),
                    child.bottom.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(),
                    (child.bottom + dividerSize).toFloat(),
                    dividerPaint
                )
                else -> c.drawRect(
                    child.right.toFloat(),
                    parent.paddingTop.toFloat(),
                    (child.right + dividerSize).toFloat(),
                    (parent.height - parent.paddingBottom).toFloat(),
                    dividerPaint
                )
            }
        }
    }
}
