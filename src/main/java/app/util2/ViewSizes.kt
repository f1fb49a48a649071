/*
 * Changes a view's width in place. A view that has no layout params yet is left untouched, and no
 * layout is requested.
 */
package app.util2

import android.view.View

object ViewSizes {
    /** Sets the layout width in pixels and asks for a new layout. */
    @JvmStatic fun setWidth(view: View, width: Int) {
        view.layoutParams?.let {
            it.width = width
            view.requestLayout()
        }
    }
}
