/*
 * Finds the on-screen center of a showcased view and tests whether a touch falls inside its
 * highlighted focus area. getViewCenter turns the view's window location into a center point and
 * subtracts the status bar height in some cases. isPointInFocus builds on that center and applies
 * a circular or a rectangular test depending on the configured focus shape. Of the mutable
 * geometry fields, only focusRadius is read here.
 */
package app.showcase.focus

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import app.adapter.BrowserHolder
import app.adapter.DispatchAdapter
import app.showcase.FocusShape
import app.util2.StatusBarUtils
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class FocusCalculator(
    val pref: DispatchAdapter,
    val device: BrowserHolder,
    val props: ShowcaseProperties
) {

    var focusWidth: Int = 0
    var focusHeight: Int = 0
    var focusOffsetX: Int = 0
    var focusOffsetY: Int = 0
    var focusBorderSize: Int = 0
    var focusRadius: Int = 0
    var focusShape: FocusShape = props.focusShape
    var hasPendingFocus = false
    var hasFocus = false
    var screenHeight: Int = 0
    var circleCenterX: Int = 0
    var circleCenterY: Int = 0

    fun getViewCenter(view: DispatchAdapter): ViewCenter {
        var statusBarHeight = 0
        val state = this.props
        // With fitSystemWindows set, no status bar offset is applied. Otherwise the offset is
        // applied only when the window lacks FLAG_FULLSCREEN.
        if (state.fitSystemWindows) {
            statusBarHeight = 0
        } else if (((device.top as Activity).window.attributes.flags and
                    WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0 || state.fitSystemWindows
        ) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(device.top as Activity)
        }

        val initialViewLocation = IntArray(2)
        (view.target as View).getLocationInWindow(initialViewLocation)
        val viewCenter = ViewCenter()
        viewCenter.x = 0
        viewCenter.y = 0
        // Integer halves truncate. A view at (100, 200) scaled to 81x40, with a 24 px status bar,
        // gets a center of (140, 196).
        viewCenter.x = initialViewLocation[0] + view.getScaledWidth() / 2
        viewCenter.y = initialViewLocation[1] + view.getScaledHeight() / 2 - statusBarHeight
        return viewCenter
    }

    fun isPointInFocus(pointX: Float, pointY: Float, clickableView: DispatchAdapter): Boolean {
        val viewCenter = getViewCenter(clickableView)
        val originX = viewCenter.x
        val originY = viewCenter.y
        val scaledWidth = clickableView.getScaledWidth()
        val scaledHeight = clickableView.getScaledHeight()

        val padding: Float
        // Only the circle shape has a nonzero radius, so with any other shape the distance test
        // could never succeed.
        if (FocusShape.CIRCLE == props.focusShape) {
            padding = (0.0 + focusRadius).toFloat()
        } else {
            padding = 0.0f
        }

        var hit = false
        // Ordinal 0 is tested by distance from the center and ordinal 1 by a bounding rectangle.
        // Any other ordinal leaves hit false.
        when (props.focusShape.ordinal) {
            0 -> {
                val dx = (originX - pointX).toDouble()
                val distance = sqrt(dx.pow(2.0) + (originY - pointY).toDouble().pow(2.0))
                // The comparison is strict. With a center of (140, 196) and radius 50, the point
                // (170, 236) lies exactly 50 away, so it is not a hit.
                if (abs(distance) < padding) {
                    hit = true
                }
            }

            1 -> {
                val rect = Rect()
                rect.set(
                    originX - scaledWidth / 2,
                    originY - scaledHeight / 2,
                    originX + scaledWidth / 2,
                    originY + scaledHeight / 2
                )
                // Rect.contains includes the left and top edges but excludes the right and bottom
                // ones, and the touch coordinates are truncated toward zero.
                hit = rect.contains(pointX.toInt(), pointY.toInt())
            }
        }

        return hit
    }
}
