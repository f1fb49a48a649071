/*
 * Paints a one-color rounded background behind grid items and sets top offsets between groups.
 * Each background spans the full parent width and the child's height. createCornerDrawable builds
 * a fresh GradientDrawable and CornerInfo for one child from its adapter position and the span
 * lookup. getItemOffsets uses only its singleSpan and position, and onDraw only its drawable. Top
 * corners are round unless the item is single-span; bottom corners are round unless the group
 * continues below.
 */
package app.decor

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridCornerDecoration @JvmOverloads constructor() : RecyclerView.ItemDecoration() {

    // Outer corners (where a group goes on) are square, inner ones (its first and last edge) round.
    var outerCornerRadii = FloatArray(4)
    var innerCornerRadii = FloatArray(4) { 8 * Resources.getSystem().displayMetrics.density }
    var cornerRadiiBuffer = FloatArray(8)
    var color: Int = 0
    var spacing: Int = 0

    override fun getItemOffsets(outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Requires a GridLayoutManager and an adapter; otherwise the cast or the !! throws during
        // layout.
        val layoutManager = (parent.layoutManager as GridLayoutManager?)!!
        val spanCount = layoutManager.spanCount
        val adapter = parent.adapter!!
        val info = createCornerDrawable(parent, view, layoutManager, adapter.itemCount, spanCount)

        if (info != null) {
            if (!info.singleSpan) {
                // Index-set on Rect calls set(left, top, right, bottom), so only the top changes:
                // 0 at position 0, otherwise twice spacing. Single-span items keep the offsets
                // they came in with.
                outRect[0, if (info.position == 0) 0 else spacing * 2, 0] = 0
            }
        } else {
            outRect[0, 0, 0] = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager?
        if (parent.layoutManager is GridLayoutManager) {
            val spanCount = layoutManager!!.spanCount
            val adapter = parent.adapter!!
            val count = adapter.itemCount
            for (i in 0 until count) {
                // The loop runs to the adapter's item count. Indices past the attached children
                // give null and are skipped.
                val child = parent.getChildAt(i) ?: continue
                val info = createCornerDrawable(parent, child, layoutManager, count, spanCount)
                if (info != null) {
                    val drawable = info.drawable
                    if (drawable != null) {
                        drawable.draw(c)
                    }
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

        val lookup = layoutManager.spanSizeLookup
        val spanSize: Int = lookup.getSpanSize(position)
        lookup.getSpanIndex(position, spanCount)
        // For span size 2 the group index decides instead, e.g. a 2-span item in group 1 at
        // position 2 counts as single-span, while one in group 3 does not.
        var singleSpan = spanSize == 1 && position > 0
        if (spanSize == 2) {
            val group: Int = lookup.getSpanGroupIndex(position, spanCount)
            singleSpan = group == 1 && position > 0
        }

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
            // E.g. with spanCount 3, position 3 in group 1, positions 4 and 5 also in group 1, and
            // position 6 single-span, the group continues.
            groupContinues = sameGroup && position + spanCount < count && lookup.getSpanSize(position + spanCount) == 1
        } else {
            groupContinues = position + 1 < count && lookup.getSpanSize(position + 1) == 1
        }
        val background = GradientDrawable()
        val topRadii = if (singleSpan) outerCornerRadii else innerCornerRadii
        // GradientDrawable reads eight values: x and y for top-left, top-right, bottom-right and
        // bottom-left. The first four come from topRadii and the last four from bottomRadii, so
        // both arrays must hold exactly four values.
        System.arraycopy(topRadii, 0, cornerRadiiBuffer, 0, topRadii.size)
        val bottomRadii = if (groupContinues) outerCornerRadii else innerCornerRadii
        System.arraycopy(bottomRadii, 0, cornerRadiiBuffer, bottomRadii.size, bottomRadii.size)
        background.cornerRadii = cornerRadiiBuffer
        background.setColor(color)

        // Spans the parent's full width over the child's vertical extent.
        background.setBounds(0, child.top, parent.right - parent.left, child.bottom)

        info = CornerInfo()
        info.singleSpan = singleSpan
        info.drawable = (background)
        info.position = (position)
        return info
    }
}
