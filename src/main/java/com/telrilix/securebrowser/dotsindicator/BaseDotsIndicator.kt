/*
 * Draws one dot per page and colours the current one. Dots are added and removed one at a time at
 * the end of the row, and dots keeps them in the same order as the child views. Their colours come
 * from boundPager's current position, and page 0 counts as current before a pager is bound. Each
 * dot's click listener and the row's scroll handler are built with the same mode, so subclasses
 * differ only in the mode they pass and in how they colour a dot.
 */
package com.telrilix.securebrowser.dotsindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import app.dots.DotClickListener
import app.dots.DotsGradientDrawable
import app.dots.DotsScrollHandler
import app.dots.IndicatorUpdater

/** The pager seen by an indicator: page count, current page and one scroll listener. */
interface Pager {
    fun getCount(): Int
    /**
     * By default, a pager with 0 pages reports that it has none.
     */
    fun hasPages(): Boolean = getCount() > 0
    fun currentPosition(): Int
    fun selectPage(index: Int)
    fun setScrollListener(handler: DotsScrollHandler)
    fun clearScrollListener()
}

/** A row of dots, one per page of boundPager; mode picks the scroll drawing (0 dots, 1 spring, 2 worm). */
open class BaseDotsIndicator(context: Context, attrs: AttributeSet?, val mode: Int) : LinearLayout(context, attrs) {
    val dots = ArrayList<ImageView>()
    var boundPager: Pager? = null
    /**
     * Pixel sizes come from dp. On a density-2 screen the dot is 16 px wide, with 8 px margins on
     * each side. Only addDot reads dotSize, so a later change leaves existing dots as they are.
     */
    var dotSize = 8 * resources.displayMetrics.density
    private var spacing = 4 * resources.displayMetrics.density
    private var dotColor = 0xFFBDBDBD.toInt()
    private var selectedColor = 0xFF2196F3.toInt()
    private var dotsClickable = true

    init {
        orientation = HORIZONTAL
    }

    fun getDotsSize() = dotSize
    fun getDotsSpacing() = spacing
    fun getDotsColor() = dotColor
    fun getSelectedDotColor() = selectedColor
    fun getDotsClickable() = dotsClickable
    fun getPager() = boundPager

    fun addDot(index: Int) {
        val dot = ImageView(context)
        // A corner radius of half the size turns the square drawable into a circle.
        dot.background = DotsGradientDrawable().apply { cornerRadius = dotSize / 2 }
        val params = LayoutParams(dotSize.toInt(), dotSize.toInt())
        params.setMargins(spacing.toInt(), 0, spacing.toInt(), 0)
        // The listener gets dots.size as it was before the add, which is the new dot's position in
        // the row.
        dot.setOnClickListener(DotClickListener(this, dots.size, mode))
        dots.add(dot)
        addView(dot, params)
    }

    fun removeDot() {
        // Removes the last dot. On an empty row, removeAt throws IndexOutOfBoundsException.
        removeView(dots.removeAt(dots.size - 1))
    }

    fun updateDots() {
        for (i in dots.indices) refreshDotColor(i)
    }

    open fun refreshDotColor(index: Int) {
        // With no pager bound, dot 0 shows as selected.
        val current = boundPager?.currentPosition() ?: 0
        (dots[index].background as DotsGradientDrawable).setColor(if (index == current) selectedColor else dotColor)
    }

    /**
     * Built with this view and its mode, so it can be handed to Pager.setScrollListener.
     */
    fun buildScrollHandler() = DotsScrollHandler(this, mode)

    /** Resyncs the dots with the bound pager; does nothing before a pager is attached. */
    fun refreshDots() {
        if (boundPager != null) IndicatorUpdater(this, 1).run()
    }
}
