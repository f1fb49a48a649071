/*
 * Casts a fragment's host activity to one of two activity types, giving null when the fragment is
 * detached or hosted by another type. The object offers the same casts to Java callers.
 */
package app.util2

import androidx.fragment.app.Fragment
import com.telrilix.securebrowser.page.FrameLayoutActivity
import com.telrilix.securebrowser.page.dl.DownloadListActivity

fun Fragment.getDownloadListActivity(): DownloadListActivity? =
    activity as? DownloadListActivity

fun Fragment.getFrameLayoutActivity(): FrameLayoutActivity? =
    activity as? FrameLayoutActivity

/** Callers name these as members of ActivityUtils. */
object ActivityUtils {
    @JvmStatic fun getDownloadListActivity(fragment: Fragment) = fragment.getDownloadListActivity()
    @JvmStatic fun getFrameLayoutActivity(fragment: Fragment) = fragment.getFrameLayoutActivity()
}
