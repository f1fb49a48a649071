/*
 * Rounds an image view's corners by clipping it to a rounded outline, so every drawable, animated
 * ones included, is cut the same way.
 */
package com.telrilix.securebrowser.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image view (Glide plays gifs into it) clipped to rounded corners of cornerRadius pixels. */
class CornersGifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var cornerRadius = 6 * resources.displayMetrics.density
        set(value) {
            field = value
            // invalidateOutline makes the system ask the provider again, so the new radius takes
            // effect.
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            // The outline uses the view's current size, so it follows layout changes.
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
        // Without this flag the outline only shapes the shadow, not the drawing.
        clipToOutline = true
    }
}
