/*
 * Glide extension that ties the request to this view and loads the bitmap into it.
 */
package utils

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Shows [bitmap] in this view through Glide. */
fun ImageView.loadImage(bitmap: Bitmap) {
    Glide.with(this).load(bitmap).into(this)
}
