/*
 * Returns an activity window's decor view, cast to ViewGroup so children can be added.
 */
package util

import android.app.Activity
import android.view.ViewGroup

object ViewUtils {
    fun rootOf(activity: Activity): ViewGroup = activity.window.decorView as ViewGroup
}
