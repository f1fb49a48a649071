/*
 * Extension shortcuts for view visibility and opacity; hide and gone both use GONE, so hidden
 * views also give up their layout space.
 */
package app.share

import android.view.View

fun View.show() { visibility = View.VISIBLE }

fun View.hide() { visibility = View.GONE }

fun View.visible() = show()

fun View.gone() = hide()

/** Dims the view to the given opacity. */
fun View.alpha(value: Float) { alpha = value }

/** Back to full opacity. */
fun View.disableAlpha() { alpha = 1f }

/** Enabled at full opacity (disabled rows are dimmed). */
fun View.enable() {
    isEnabled = true
    disableAlpha()
}
