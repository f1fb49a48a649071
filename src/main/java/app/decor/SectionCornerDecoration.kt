/*
 * Follows GridCornerDecoration's approach and adds view-type rules. Items whose type is in
 * excludedViewTypes get no background and zero offsets, and only the item at span index 0 of each
 * row is handled. Types in roundedViewTypes get cornerRadius on the top corners and square bottoms
 * instead of the inner/outer radii. Both lateinit sets must be assigned before the first layout
 * pass, or reading them throws. Without a grid layout manager or an adapter, both callbacks return
 * without effect.
 */
package app.decor

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SectionCornerDecoration @JvmOverloads constructor() : RecyclerView.ItemDecoration() {

    // Outer corners (where a group goes on) are square, inner ones (its first and last edge) round.
    var outerCornerRadii = FloatArray(4)
    var innerCornerRadii = FloatArray(4) { 8 * Resources.getSystem().displayMetrics.density }
    var cornerRadiiBuffer = FloatArray(8)
    var cornerRadius: Float = 0f
    var color: Int = 0
    var spacing: Int = 0
    lateinit var roundedViewTypes: Set<Int>
    lateinit var excludedViewTypes: Set<Int>

    override fun getItemOffsets(outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val layoutManager: GridLayoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount
        val adapter = parent.adapter ?: return
        val info = createCornerDrawable(parent, view, layoutManager, adapter.itemCount, spanCount)

        if (info != null) {
            if (!info.singleSpan) {
                // Position 0 gets one spacing on top rather than none, and later non-single-span
                // items get twice spacing.
                outRect[0, if (info.position == 0) spacing else spacing * 2, 0] = 0
            }
        } else {
            outRect[0, 0, 0] = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager: GridLayoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val adapter = parent.adapter ?: return
        val count = adapter.itemCount
        val childCount: Int = parent.childCount
        // Iterates only the attached children, so each getChildAt index is within range.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: continue
            val info =
                createCornerDrawable(parent, child, layoutManager, count, layoutManager.spanCount)
            if (info != null) {
                val drawable = info.drawable
                if (drawable != null) {
                    drawable.draw(c)
                }
            }
        }
    }

    private fun createCornerDrawable(
        parent: RecyclerView,
        child: View,
        layoutManager: GridLayoutManager,
        count: Int,
        spanCount: Int,
    ): CornerInfo? {
        val position = parent.getChildAdapterPosition(child)
        if (position < 0 || position >= count) return null

        val viewType = parent.adapter?.getItemViewType(position) ?: return null
        if (excludedViewTypes.contains(viewType)) return null

        val lookup = layoutManager.spanSizeLookup
        val spanSize: Int = lookup.getSpanSize(position)
        val spanIndex: Int = lookup.getSpanIndex(position, spanCount)
        // Items after the first in a row return null, so getItemOffsets zeroes them and onDraw
        // draws nothing for them. The row's background comes from its first item, which spans the
        // full parent width.
        if (spanIndex != 0) return null
        // Unlike the grid version, a 2-span item never counts as single-span here, so its top
        // corners always use the inner radii.
        val singleSpan = spanSize == 1 && position > 0

        val info: CornerInfo
        val group: Int = lookup.getSpanGroupIndex(position, spanCount)
        val groupContinues: Boolean
        if (spanSize == 1) {
            // The rest of this row must share the group before the next row is checked.
            var sameGroup = true
            var i = 1
            while (i < spanCount && position + i < count) {
                if (lookup.getSpanGroupIndex(position + i, spanCount) != group) {
                    sameGroup = false
                    break
                }
                i++
            }
            groupContinues = sameGroup && position + spanCount < count && lookup.getSpanSize(position + spanCount) == 1
        } else {
            groupContinues = position + 1 < count && lookup.getSpanSize(position + 1) == 1
        }
        // For rounded view types groupContinues is ignored, and their bottom corners are always
        // square.
        val isRoundedViewType = roundedViewTypes.contains(viewType)
        val background = GradientDrawable()

        if (isRoundedViewType) {
            // Round only the top corners for this view type.
            background.cornerRadii = floatArrayOf(
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0f, 0f,
                0f, 0f,
            )
        } else {
            val topRadii = if (singleSpan) outerCornerRadii else innerCornerRadii
            System.arraycopy(topRadii, 0, cornerRadiiBuffer, 0, topRadii.size)
            val bottomRadii = if (groupContinues) outerCornerRadii else innerCornerRadii
            System.arraycopy(bottomRadii, 0, cornerRadiiBuffer, bottomRadii.size, bottomRadii.size)
            background.cornerRadii = cornerRadiiBuffer
        }
        background.setColor(color)

        // Same as GridCornerDecoration.
        background.setBounds(0, child.top, parent.right - parent.left, child.bottom)

        info = CornerInfo()
        info.singleSpan = singleSpan
        info.drawable = (background)
        info.position = (position)
        return info
    }
}
