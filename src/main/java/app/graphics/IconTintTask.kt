/*
 * Extracts a palette from a bitmap off the main thread and tints an icon with the palette's
 * vibrant colour. When holder.kind is 7 the target is a SearchFragment and its closeView is
 * tinted; otherwise the target itself must be an ImageView.
 */
package app.graphics

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.AsyncTask
import android.widget.ImageView
import androidx.palette.graphics.Palette as IconPalette
import androidx.palette.graphics.Target
import app.browser.ListenerDispatcher
import app.browser2.SearchFragment
import app.databinding.AddressBarBindingBase
import com.telrilix.securebrowser.R

class IconTintTask(
    val loader: BitmapHolder,
    val holder: ListenerDispatcher
) : AsyncTask<Bitmap, Void, IconPalette?>() {

    override fun doInBackground(vararg params: Bitmap?): IconPalette? {
        // Any exception in generate yields null, and a null palette leaves the tint unchanged.
        return try {
            loader.generate()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Runs on the main thread after doInBackground, so changing the views here is allowed.
     */
    override fun onPostExecute(result: IconPalette?) {
        val mode = holder.kind
        if (mode == 7) {
            if (result != null) {
                val colorList = result.getSwatchForTarget(Target.VIBRANT)
                val titlePromotColor = colorList?.rgb ?: R.color.color_titleProgressBarTint
                val binding: AddressBarBindingBase = (holder.target as SearchFragment).binding!!
                binding.closeView.imageTintList = ColorStateList.valueOf(titlePromotColor)
            }
        } else if (result != null) {
            val colorList = result.getSwatchForTarget(Target.VIBRANT)
            val titlePromotColor = colorList?.rgb ?: R.color.color_titleProgressBarTint
            val tintList = ColorStateList.valueOf(titlePromotColor)
            val view = holder.target as ImageView
            view.imageTintList = tintList
        }
    }

}
