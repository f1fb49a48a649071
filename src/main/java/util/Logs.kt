/*
 * Asks android.util.Log whether debug logging is enabled for a tag.
 */
package util

import android.util.Log

object Logs {
    /** Whether debug logging is on for tag. */
    @JvmStatic
    fun isEnabled(tag: String): Boolean = Log.isLoggable(tag, Log.DEBUG)
}
