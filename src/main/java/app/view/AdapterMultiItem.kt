/*
 * Helpers that the grid adapter calls while binding a cell's image view.
 */
package app.view

import android.widget.ImageView
import com.makeramen.roundedimageview.RoundedImageView

/** Image set-up shared by the home grid cells. */
object AdapterMultiItem {
    /** Site logos get rounded corners (6 dp). */
    @JvmStatic
    fun setRadiusImageView(view: ImageView) {
        // Only a RoundedImageView gets a corner radius; other ImageViews are left as they are. The
        // 6 dp value is converted to pixels by screen density, so at density 3.0 it becomes 18 px.
        if (view is RoundedImageView) view.cornerRadius = 6 * view.resources.displayMetrics.density
    }

    /** A cell without a logo of its own drops the image a recycled row left behind. */
    @JvmStatic
    fun setDrawableImageView(view: ImageView) {
        view.setImageDrawable(null)
    }
}
