/*
 * Follows a pager scroll across the indicator's dots, resizing and recolouring the pair of dots
 * the scroll currently sits between. onPageScrolled turns position plus offset into a left index
 * p, its neighbour p + 1 and the fraction between them, then updates that pair according to mode.
 * previousLeft and previousRight remember the last pair so that dots the scroll has left are
 * restored through resetDot. Calls are expected in scroll order; the first call, with both fields
 * at -1, resets nothing.
 */
package app.dots

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapter.StringUtils
import app.util2.ViewSizes
import com.telrilix.securebrowser.dotsindicator.BaseDotsIndicator
import com.telrilix.securebrowser.dotsindicator.DotsIndicator
import com.telrilix.securebrowser.dotsindicator.SpringDotsIndicator
import com.telrilix.securebrowser.dotsindicator.WormDotsIndicator

class DotsScrollHandler(
    val indicator: BaseDotsIndicator,
    val mode: Int,
) {
    /**
     * Left index of the pair handled by the previous onPageScrolled call, or -1 before the first
     * call; together with previousRight it bounds the dots to reset.
     */
    var previousLeft: Int = -1
    var previousRight: Int = -1


    fun onPageScrolled(positionOffset: Float, position: Int) {
        // For example, position 2 with offset 0.25 gives 2.25: p becomes 2, the right neighbour 3
        // and the fraction 0.25.
        var scrolledPosition = position + positionOffset
        val size = when (mode) {
            0 -> (indicator as DotsIndicator).dots.size
            1 -> (indicator as SpringDotsIndicator).dots.size
            else -> (indicator as com.telrilix.securebrowser.dotsindicator.WormDotsIndicator).dots.size
        }
        // With no dots lastIndex is -1, so p + 1 always exceeds it and the method returns before
        // touching any dot.
        val lastIndex = (size - 1).toFloat()

        // Keep the last page just below the end so a right-hand neighbour still exists
        if (scrolledPosition == lastIndex) {
            // With 4 dots, position 3 at offset 0 becomes 2.9999, so p is 2 and l is 3 with a
            // fraction close to 1.
            scrolledPosition = lastIndex - 0.0001f
        }

        val p = scrolledPosition.toInt()
        val l = p + 1

        // Out-of-range positions leave both the dots and the stored pair unchanged.
        if (l > lastIndex || p < 0) {
            return
        }

        // Fractional part in [0, 1) for non-negative positions; it drives both the width and the
        // colour blending below.
        val fraction = scrolledPosition % 1

        when (mode) {
            1 -> {
                val indicator = indicator as SpringDotsIndicator
                val dotsSize = indicator.getDotsSize()
                val dotsSpacing = indicator.getDotsSpacing()
                val leftDot = indicator.dots[p]
                val marginLeft = (leftDot.parent as ViewGroup).getLeft().toFloat()
            }
            0 -> {
                val indicator = indicator as DotsIndicator
                val dotP = indicator.dots[p] as ImageView
                val dotsSize = indicator.getDotsSize()
                // The left dot's width comes from StringUtils.interpolate using the fraction, the
                // extra width (widthFactor - 1) times dotsSize, and the base dotsSize.
                val paddingStart = StringUtils.interpolate(1f, fraction, (indicator.widthFactor - 1f) * indicator.getDotsSize(), dotsSize)
                ViewSizes.setWidth(dotP, paddingStart.toInt())

                if (l >= 0 && l < indicator.dots.size) {
                    val dotL = indicator.dots[l] as ImageView
                    val dotsSizeL = indicator.getDotsSize()
                    val dotsSizeLR = indicator.getDotsSize()
                    // The right dot grows linearly, as base size plus extra width times fraction;
                    // for example, dotsSize 16, widthFactor 2.5 and fraction 0.5 give 16 + 24 *
                    // 0.5 = 28 pixels.
                    ViewSizes.setWidth(dotL, ((indicator.widthFactor - 1f) * dotsSizeLR * fraction + dotsSizeL).toInt())

                    val dotPDrawable = dotP.background as DotsGradientDrawable
                    val dotLDrawable = dotL.background as DotsGradientDrawable
                    // Colours are blended only when the selected and normal colours differ;
                    // otherwise both drawables keep their current colours.
                    if (indicator.getSelectedDotColor() != indicator.getDotsColor()) {
                        // fromColor moves from the selected colour to the normal one as the
                        // fraction grows, and toColor does the reverse, so at fraction 0 the left
                        // dot shows the selected colour and the right dot the normal colour.
                        val fromColor = indicator.argbEvaluator.evaluate(fraction, indicator.getSelectedDotColor(), indicator.getDotsColor()) as Int
                        val toColor = indicator.argbEvaluator.evaluate(fraction, indicator.getDotsColor(), indicator.getSelectedDotColor()) as Int
                        dotLDrawable.setColor(toColor)
                        // In progress mode, a left dot at or before the pager's current page stays
                        // fully selected-coloured instead of fading.
                        if (indicator.progressMode) {
                            val pager = indicator.getPager()!!
                            if (p <= pager.currentPosition()) {
                                dotPDrawable.setColor(indicator.getSelectedDotColor())
                            } else {
                                dotPDrawable.setColor(fromColor)
                            }
                        } else {
                            dotPDrawable.setColor(fromColor)
                        }
                    }
                }
                indicator.invalidate()
            }
            else -> {
                val indicator = indicator as WormDotsIndicator
                val marginLeft = (indicator.dots[p] as ImageView).parent as ViewGroup
                val leftX = marginLeft.getLeft()
                val rightMargin = (indicator.dots[if (l == -1) p else l] as ImageView).parent as ViewGroup
                val rightX = rightMargin.getLeft()

                if (0.0f <= fraction && fraction <= 0.1f) {
                    indicator.getDotsSize()
                } else if (0.1f <= fraction && fraction <= 0.9f) {
                    indicator.getDotsSize()
                } else {
                    indicator.getDotsSize()
                }
            }
        }

        // Reset the dots that are no longer part of the current scroll pair
        if (previousLeft != -1) {
            // Scrolling right resets every dot from the old left index up to, but not including,
            // the new p; for example, old pair 1,2 followed by new pair 3,4 resets dots 1 and 2.
            if (p > previousLeft) {
                for (i in previousLeft until p) resetDot(i)
            }
            // Scrolling left resets the old right dot and then the range from p + 2 up to it. For
            // example, old pair 3,4 followed by new pair 1,2 resets 4, then 3 and 4.
            if (l < previousRight) {
                resetDot(previousRight)
                for (i in (p + 2)..previousRight) resetDot(i)
            }
        }

        // The pair is stored after the resets so that the next call compares against it.
        previousLeft = p
        previousRight = l
    }

    /**
     * Restores a dot to the plain dot width and lets the indicator refresh its colour. Only mode 0
     * changes anything here; other modes leave the dot as it is.
     */
    fun resetDot(index: Int) {
        when (mode) {
            0 -> {
                val dot = indicator as DotsIndicator
                dot.dots[index].let { it as View }.let {
                    ViewSizes.setWidth(it, dot.getDotsSize().toInt())
                }
                dot.refreshDotColor(index)
            }
            else -> Unit
        }
    }

    @Suppress("unused")
    private fun attachDot(index: Int) = Unit

    @Suppress("unused")
    private fun detachDot(index: Int) = Unit
}
