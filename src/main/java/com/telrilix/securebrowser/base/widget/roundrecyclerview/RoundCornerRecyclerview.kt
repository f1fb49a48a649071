/*
 * Clips the list, and everything it draws, to a rounded rectangle by giving it an outline provider
 * and turning on outline clipping.
 */
package com.telrilix.securebrowser.base.widget.roundrecyclerview

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView

/** RecyclerView whose content is clipped to rounded corners (popup lists). */
class RoundCornerRecyclerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {
    init {
        // 8 dp in pixels: at density 2.75 that is 22 px.
        val radius = 8 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            // Reads the view's current size each time the outline is requested, so after a resize
            // the corners still sit at the edges.
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
        clipToOutline = true
    }
}
