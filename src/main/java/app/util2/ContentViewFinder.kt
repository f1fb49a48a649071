/*
 * Returns the decor view only when it is a ViewGroup; otherwise null.
 */
package app.util2

import android.app.Activity
import android.view.ViewGroup

/** The window's decor view of an activity, which overlays are added to; null once it has none. */
object ContentViewFinder {
    @JvmStatic
    fun findContentView(activity: Activity): ViewGroup? = activity.window?.decorView as? ViewGroup
}
