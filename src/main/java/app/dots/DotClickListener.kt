/*
 * Handles a tap on one indicator dot by moving the bound pager to that dot's page. The mode only
 * picks which indicator type the shared reference is cast to, and every branch applies the same
 * check before selecting the page.
 */
package app.dots

import android.view.View
import com.telrilix.securebrowser.dotsindicator.BaseDotsIndicator
import com.telrilix.securebrowser.dotsindicator.DotsIndicator
import com.telrilix.securebrowser.dotsindicator.SpringDotsIndicator
import com.telrilix.securebrowser.dotsindicator.WormDotsIndicator

/**
 * Mode 0 expects a DotsIndicator, 1 a SpringDotsIndicator, and any other value a
 * WormDotsIndicator. An indicator of a different type makes the cast in onClick throw
 * ClassCastException.
 */
class DotClickListener(val indicator: BaseDotsIndicator, val index: Int, val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val indicator = indicator as DotsIndicator
                // A missing pager counts as zero pages, so no index passes and the !! below is
                // reached only when getPager was non-null at this check; for example, index 3 with
                // 3 pages is ignored.
                if (indicator.getDotsClickable() && index < (indicator.getPager()?.getCount() ?: 0)) {
                    indicator.getPager()!!.selectPage(index)
                }
            }
            1 -> {
                val indicator = indicator as SpringDotsIndicator
                if (indicator.getDotsClickable() && index < (indicator.getPager()?.getCount() ?: 0)) {
                    indicator.getPager()!!.selectPage(index)
                }
            }
            else -> {
                val indicator = indicator as com.telrilix.securebrowser.dotsindicator.WormDotsIndicator
                if (indicator.getDotsClickable() && index < (indicator.getPager()?.getCount() ?: 0)) {
                    indicator.getPager()!!.selectPage(index)
                }
            }
        }
    }
}
