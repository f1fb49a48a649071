/*
 * Grid layout manager that reports it can scroll in neither direction, so the RecyclerView lays
 * items out but does not scroll them.
 */
package com.telrilix.securebrowser.utils.all

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NoScrollGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

}
