/*
 * Vertical linear layout manager that caps its measured size at maxLine rows once the adapter has
 * more items than that. In that case it measures only the first item and multiplies its decorated
 * size by maxLine, so the result equals maxLine rows only when each item matches the first one.
 * Auto-measure is turned off above the cap, so this onMeasure decides the size; at or below the
 * cap, normal measuring applies.
 */
package com.telrilix.securebrowser.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaxLineLinearLayoutManager(val maxLine: Int) : LinearLayoutManager(null, RecyclerView.VERTICAL, false) {

    override fun isAutoMeasureEnabled(): Boolean {
        // Auto-measure stays on only while every item fits within maxLine.
        return itemCount <= maxLine
    }

    init {
        if (maxLine < 1) {
            throw java.lang.IllegalArgumentException("maxLine = $maxLine must > 1")
        }
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {

        val count = itemCount
        if (count > maxLine && itemCount != 0) {
            // The first item serves as the sample for every row's size.
            val view = recycler.getViewForPosition(0)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            var mw = getDecoratedMeasuredWidth(view)
            var mh = getDecoratedMeasuredHeight(view)

            // The sample view is recycled right after measuring, so it does not stay attached as a
            // child.
            removeAndRecycleView(view, recycler)

            val widthMode: Int = View.MeasureSpec.getMode(widthSpec)
            val heightMode: Int = View.MeasureSpec.getMode(heightSpec)

            if (orientation == RecyclerView.VERTICAL) {//竖直方向
                mw = if (widthMode == View.MeasureSpec.EXACTLY) View.MeasureSpec.getSize(widthSpec) else mw
                // Example: a first item 48 px tall with maxLine 3 gives 144 px. Width is the exact
                // spec size when given, otherwise the item's own width.
                mh *= maxLine
            }
            else {
                mw *= maxLine
                mh = if (heightMode == View.MeasureSpec.EXACTLY) View.MeasureSpec.getSize(heightSpec) else mh
            }
            setMeasuredDimension(mw, mh)

        }
        else {
            // Reached when count is at most maxLine.
            super.onMeasure(recycler, state, widthSpec, heightSpec)
        }
    }




}
