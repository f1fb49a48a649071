/*
 * Mirrors every setColor call into currentColor, which stays 0 until the first colour is set.
 */
package app.dots

import android.graphics.drawable.GradientDrawable

/** A dot's background; keeps the colour last set so it can be read back. */
class DotsGradientDrawable : GradientDrawable() {
    var currentColor = 0

    override fun setColor(argb: Int) {
        super.setColor(argb)
        currentColor = argb
    }
}
