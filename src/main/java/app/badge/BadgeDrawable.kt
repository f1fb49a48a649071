/*
 * Draws a badge inside its bounds as a rounded rectangle. It draws an optional blurred shadow,
 * then the fill, an optional stroke, centered text and an optional centered icon, in that order.
 * updateColors resolves the fill and stroke colors from their ColorStateLists against the
 * drawable's state; it runs at construction, on every draw and from onStateChange. The public
 * properties are read only inside draw, so a change shows at the next draw. Pixel sizes come from
 * the system display metrics.
 */
package app.badge

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.min
import kotlin.math.roundToInt

internal class BadgeDrawable : Drawable() {
    var fillColor: ColorStateList? = null
    var strokeColor: ColorStateList? = null
    var shadowColor: Int = Color.TRANSPARENT

    /**
     * -1 means half the bounds width, and draw stores that computed value back here, so it stays
     * fixed afterwards. Any radius is capped at half the width when drawn.
     */
    var cornerRadius: Float = -1f
    var shadowRadius: Float = 0f
    var strokeWidth: Float = 0f

    var text: String? = null
    /**
     * 14dp rounded to whole pixels, e.g. 42f at density 3.
     */
    var textSize: Float = dp(14f).roundToInt().toFloat()

    var icon: Drawable? = null
    var iconSize = -1
    /**
     * -1 leaves the icon's own tint alone; -1 is also the color int of opaque white.
     */
    var iconTint = -1

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val bounds = Rect()
    private val boundsF = RectF()
    private var mutated = false

    init {
        fillPaint.style = Paint.Style.FILL

        strokePaint.style = Paint.Style.STROKE

        shadowPaint.apply {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }

        textPaint.apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        updateColors(state)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)

    /**
     * Returns true only when a paint color actually changed, and onStateChange passes that on so
     * the drawable is redrawn. A null list, or a state with no match, keeps the current paint
     * color because that color is the fallback.
     */
    private fun updateColors(states: IntArray): Boolean {
        var handled = false

        fillColor?.let {
            val oldColor = fillPaint.color
            val newColor = it.getColorForState(states, oldColor)
            if (oldColor != newColor) {
                fillPaint.color = newColor
                handled = true
            }
        }

        strokeColor?.let {
            val oldColor = strokePaint.color
            val newColor = it.getColorForState(states, oldColor)
            if (oldColor != newColor) {
                strokePaint.color = newColor
                handled = true
            }
        }

        return handled
    }

    override fun draw(canvas: Canvas) {
        copyBounds(bounds)
        boundsF.set(bounds)
        updateColors(state)

        if (cornerRadius == -1f) {
            cornerRadius = bounds.width() / 2f
        }

        // The shadow is drawn with the rect shrunk by this 1dp offset so the blur stays inside the
        // bounds. applyBounds undoes the inset, so the fill and stroke use the full rect.
        val offset = dp(1f).roundToInt().toFloat()

        fun applyBounds(action: () -> Unit) {
            boundsF.inset(offset, offset)
            action()
            boundsF.inset(-offset, -offset)
        }

        val radius = min(cornerRadius, bounds.width() / 2f)

        if (shadowRadius > 0f &&
            shadowColor != Color.TRANSPARENT &&
            bounds.width() > dp(3f).roundToInt() &&
            bounds.height() > dp(3f).roundToInt()
        ) {
            shadowPaint.color = shadowColor
            // The blur grows by the offset but is capped at the corner radius, e.g. shadowRadius
            // 10, offset 3 and radius 8 give 8.
            shadowPaint.setShadowLayer(min(shadowRadius + offset, radius), 0f, 0f, shadowColor)
            applyBounds { canvas.drawRoundRect(boundsF, radius, radius, shadowPaint) }
        }

        canvas.drawRoundRect(boundsF, radius, radius, fillPaint)

        // No stroke is drawn unless both sides exceed twice its width, e.g. a 4px stroke needs
        // bounds larger than 8x8.
        if (strokeWidth > 0f && bounds.width() > (strokeWidth * 2) && bounds.height() > (strokeWidth * 2)) {
            strokePaint.strokeWidth = strokeWidth
            canvas.drawRoundRect(boundsF, radius, radius, strokePaint)
        }

        text?.let {
            textPaint.textSize = textSize
            // The baseline is the vertical center minus the integer mean of the font's top and
            // bottom, e.g. height 40, top -20 and bottom 6 give 20 + 7 = 27. Both coordinates are
            // halves of the rect size measured from 0.
            canvas.drawText(
                it,
                boundsF.width() / 2f,
                boundsF.height() / 2f - (textPaint.fontMetricsInt.top + textPaint.fontMetricsInt.bottom) / 2,
                textPaint
            )
        }

        icon?.let {
            val iBounds = Rect()
            boundsF.roundOut(iBounds)

            val minSide = min(iBounds.width(), iBounds.height())
            // Defaults to half the shorter side. An iconSize larger than that side keeps the full
            // rounded-out bounds.
            val iSize = if (iconSize == -1) minSide / 2 else iconSize

            if (iSize <= minSide) {
                // The same padding comes off all four sides, so 60x40 bounds give the default 20px
                // icon 40x20 bounds. The icon is square only when the badge is.
                val padding = (minSide - iSize) / 2
                iBounds.set(
                    iBounds.left + padding,
                    iBounds.top + padding,
                    iBounds.right - padding,
                    iBounds.bottom - padding
                )
            }

            it.bounds = iBounds

            if (iconTint != -1) {
                DrawableCompat.setTint(it, iconTint)
            }

            it.draw(canvas)
        }
    }

    /**
     * Reports stateful when either color list is, so the framework delivers state changes to
     * onStateChange.
     */
    override fun isStateful(): Boolean = super.isStateful() || (fillColor?.isStateful == true) || (strokeColor?.isStateful == true)

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
    }

    override fun onStateChange(
        state: IntArray,
    ): Boolean {
        return updateColors(state)
    }


}
