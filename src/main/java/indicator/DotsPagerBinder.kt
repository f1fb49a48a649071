/*
 * Connects a dots indicator to a ViewPager2 through a Pager object, then refreshes the dots when
 * the adapter reports changes.
 */
package indicator

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.dots.DotsScrollHandler
import com.telrilix.securebrowser.dotsindicator.BaseDotsIndicator
import com.telrilix.securebrowser.dotsindicator.Pager

/** Binds a dots indicator to a ViewPager2 (kind 0): page count, selection and scroll events. */
class DotsPagerBinder(val kind: Int) {
    fun attach(indicator: BaseDotsIndicator, pager: ViewPager2) {
        indicator.boundPager = object : Pager {
            var callback: ViewPager2.OnPageChangeCallback? = null
            // Zero pages while the pager has no adapter.
            override fun getCount() = pager.adapter?.itemCount ?: 0
            override fun currentPosition() = pager.currentItem
            override fun selectPage(index: Int) = pager.setCurrentItem(index, true)
            override fun clearScrollListener() {
                // Removes only the callback from the latest setScrollListener, so call this before
                // setting a new one.
                callback?.let { pager.unregisterOnPageChangeCallback(it) }
            }
            override fun setScrollListener(handler: DotsScrollHandler) {
                callback = object : ViewPager2.OnPageChangeCallback() {
                    // Passes the offset before the position, as the handler's signature takes
                    // them.
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                        handler.onPageScrolled(positionOffset, position)
                }.also { pager.registerOnPageChangeCallback(it) }
            }
        }
        // Only an adapter present at attach time is observed, and only onChanged refreshes the
        // dots; item-range notifications leave the dots as they are.
        pager.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = indicator.refreshDots()
        })
        indicator.refreshDots()
    }
}
