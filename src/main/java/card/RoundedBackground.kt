/*
 * A card background and its padding math. RoundedBackground is a GradientDrawable whose corner
 * radius follows padding, and CardInsets works out how far content must sit in so that the shadow
 * and corner curve are not clipped.
 */
package card

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable

// A card's rounded background: corner radius as padding, its shadow, and whether it insets for them.
class RoundedBackground(var padding: Float, val shadowSize: Float) : GradientDrawable() {
    var insetForPadding = false
    var insetForRadius = false

    init {
        cornerRadius = padding
    }

    fun updateBounds(bounds: Rect?) {
        // Corner radius is reapplied because padding is mutable; a null rect keeps the current
        // bounds.
        cornerRadius = padding
        setBounds(bounds ?: getBounds())
    }
}

// The padding a card needs so its shadow and rounded corners are not clipped.
object CardInsets {
    private val COS_45 = Math.cos(Math.toRadians(45.0))

    fun horizontalPadding(radius: Float, shadow: Float, addCorner: Boolean): Float =
        if (addCorner) (shadow + (1 - COS_45) * radius).toFloat() else shadow

    fun verticalPadding(radius: Float, shadow: Float, addCorner: Boolean): Float =
        if (addCorner) (shadow * 1.5f + (1 - COS_45) * radius).toFloat() else shadow * 1.5f
}
