/*
 * Dot rows with fixed modes. The plain indicator adds progress colouring, while the spring and
 * worm ones only choose their mode.
 */
package com.telrilix.securebrowser.dotsindicator

import android.animation.ArgbEvaluator
import android.content.Context
import android.util.AttributeSet
import app.dots.DotsGradientDrawable

/** Dots whose current one widens to widthFactor times the dot size while the pager scrolls. */
class DotsIndicator(context: Context, attrs: AttributeSet?) : BaseDotsIndicator(context, attrs, 0) {
    var widthFactor = 2.5f
    var progressMode = false
    val argbEvaluator = ArgbEvaluator()

    override fun refreshDotColor(index: Int) {
        val current = boundPager?.currentPosition() ?: 0
        // In progressMode, every dot up to the current one is selected. With page 2 current, dots
        // 0, 1 and 2 take the selected colour.
        val selected = index == current || (progressMode && index < current)
        (dots[index].background as DotsGradientDrawable).setColor(if (selected) getSelectedDotColor() else getDotsColor())
    }
}

class SpringDotsIndicator(context: Context, attrs: AttributeSet?) : BaseDotsIndicator(context, attrs, 1)

class WormDotsIndicator(context: Context, attrs: AttributeSet?) : BaseDotsIndicator(context, attrs, 2)
