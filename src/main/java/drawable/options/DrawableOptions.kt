/*
 * Holds placeholder, error and fallback images as resource-id and drawable pairs; DEFAULT has ids
 * 0 and no drawables.
 */
package drawable.options

import android.graphics.drawable.Drawable

data class DrawableOptions(
    var placeHolderResId: Int,
    var placeHolderDrawable: Drawable?,
    var errorResId: Int,
    var errorDrawable: Drawable?,
    var fallbackResId: Int,
    var fallbackDrawable: Drawable?
) {
    companion object {
        @JvmField
        val DEFAULT = DrawableOptions(0, null, 0, null, 0, null)
    }
}
