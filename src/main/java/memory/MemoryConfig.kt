/*
 * Gathers the ActivityManager, the display metrics and a screen multiplier from one context at
 * construction. The multiplier is mutable and starts at 4.
 */
package memory

import android.app.ActivityManager
import android.content.Context

/** Inputs of the cache size calculation: the app's memory class, the screen and how many screens the pool holds. */
class MemoryConfig(@JvmField val context: Context) {
    @JvmField val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    @JvmField val screen = Screen(context.resources.displayMetrics)
    @JvmField var multiplier = 4f

    class Screen(@JvmField val displayMetrics: Any)
}
