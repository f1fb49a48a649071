/*
 * Sizes and shows a popup: offsets come from the activity's zoom values when one is given, and the
 * width is two thirds of the screen.
 */
package app.util2

import app.download3.ItemListPopup
import app.download4.UpdateBaseActivity
import com.telrilix.securebrowser.base.utils.ScreenUtils

fun ItemListPopup.applyZoomSize(activity: UpdateBaseActivity?) {
    activity?.let {
        val zoom = it.zoom.toInt()
        val maxZoom = it.maxZoom.toInt()
        // Halves are integer divisions: a zoom of 3.0 becomes 3, giving offset 1.
        this.setOffsetX(zoom / 2).setOffsetY(maxZoom / 2)
    }
    val width = ScreenUtils.getScreenWidth(this.context)
    // A 1080-pixel screen gives a width of 720.
    setWidth((width / 1.5).toInt())
    showPopupWindow()
}

/** Callers name applyZoomSize as a member of ViewZoomUtils. */
object ViewZoomUtils {
    @JvmStatic fun applyZoomSize(popup: ItemListPopup, activity: UpdateBaseActivity?) = popup.applyZoomSize(activity)
}
