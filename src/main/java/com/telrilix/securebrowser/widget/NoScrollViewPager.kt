/*
 * ViewPager whose swiping is off while scrollable is false, its default. Both touch handlers then
 * return false, so touches pass on and pages change only through code.
 */
package com.telrilix.securebrowser.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var scrollable = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollable) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returns the result of super when scrollable; false otherwise.
        if (scrollable) {
            return super.onTouchEvent(ev)
        }
        return false
    }
}
