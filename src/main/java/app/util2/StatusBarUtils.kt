/*
 * Finds the status bar height by looking up the framework dimension by name at run time, then
 * reading it in pixels.
 */
package app.util2

import android.annotation.SuppressLint
import android.content.Context

object StatusBarUtils {
    /** The system's status_bar_height dimension, 0 where the platform has none. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    @JvmStatic fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when no resource has that name, so only a positive id is read.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
