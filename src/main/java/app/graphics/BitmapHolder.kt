package app.graphics

import android.graphics.Bitmap
import androidx.palette.graphics.Palette

/** The icon whose colours IconTintTask reads. */
class BitmapHolder(val bitmap: Bitmap) {
    fun generate(): Palette = Palette.from(bitmap).generate()
}
