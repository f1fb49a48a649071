/*
 * A smooth scroller that lines the target row's top up with the list's top edge, from either
 * scroll direction.
 */
package base

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Scrolls the linked list so that its target row ends at the top. */
class LinkageSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference() = SNAP_TO_START
}
