/*
 * A mutable holder whose fields stay false, null and 0 until a caller sets them.
 */
package app.decor

import android.graphics.drawable.Drawable

/** The rounded background worked out for one grid cell, and whether that cell sits alone in its row. */
class CornerInfo {
    var singleSpan = false
    var drawable: Drawable? = null
    var position = 0
}
