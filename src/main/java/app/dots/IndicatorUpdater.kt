/*
 * Runnable that brings an indicator's dots back in line with its bound pager. Modes 0, 2 and any
 * unlisted value just call refreshDots. Mode 1 adds or removes dots until their count matches the
 * page count, then updates them and resets each one to the plain dot width. When the pager has
 * pages, it then installs a fresh scroll handler from buildScrollHandler on the pager and replays
 * the current position into that handler.
 */
package app.dots

import app.util2.ViewSizes
import com.telrilix.securebrowser.dotsindicator.BaseDotsIndicator

class IndicatorUpdater(
    val indicator: BaseDotsIndicator,
    val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                indicator.refreshDots()
            }
            1 -> {
                val dots = indicator.dots
                val size = dots.size
                // Mode 1 requires boundPager to be set before run is called; a null pager makes
                // the !! throw.
                val pager = indicator.boundPager!!
                val count = pager.getCount()
                var i = 0

                // Bring the number of dots in line with the page count
                if (size < count) {
                    val currentPager = indicator.boundPager!!
                    // For example, 3 dots and 5 pages add 2 dots, passing indices 0 and 1 to
                    // addDot.
                    val missing = currentPager.getCount() - dots.size
                    while (i < missing) {
                        indicator.addDot(i)
                        i++
                    }
                } else if (dots.size > indicator.boundPager!!.getCount()) {
                    val extra = dots.size - indicator.boundPager!!.getCount()
                    while (i < extra) {
                        indicator.removeDot()
                        i++
                    }
                }

                // The widths are reset after updateDots, so every dot, including newly added ones,
                // starts at dotSize before the scroll handler enlarges the current pair.
                indicator.updateDots()
                for (view in indicator.dots) {
                    ViewSizes.setWidth(view, indicator.dotSize.toInt())
                }

                if (indicator.boundPager!!.hasPages()) {
                    indicator.boundPager!!.clearScrollListener()
                    val scrollHandler = indicator.buildScrollHandler()
                    indicator.boundPager!!.setScrollListener(scrollHandler)
                    // Replaying offset 0 at the current page lets the new handler size and colour
                    // the current dot pair immediately, without waiting for the first real scroll.
                    scrollHandler.onPageScrolled(0.0f, indicator.boundPager!!.currentPosition())
                }
            }
            2 -> {
                indicator.refreshDots()
            }
            else -> indicator.refreshDots()
        }
    }
}
