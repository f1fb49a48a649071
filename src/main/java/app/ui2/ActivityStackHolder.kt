/*
 * One holder class serving several kinds: an activity stack, a menu target, and static logging
 * helpers that all write under a single tag.
 */
package app.ui2

import android.app.Activity
import android.util.Log
import java.util.Stack

/**
 * Kind 7 is the application's stack of live activities (top = last). Kind 19 is the log sink of
 * app.log.Log2, whose levels are the static functions below. [target] is the menu popup a
 * submenu task works on.
 */
class ActivityStackHolder(@JvmField val kind: Int) {
    @JvmField
    val activityStack = Stack<Activity>()

    @JvmField
    var target: Any? = null

    companion object {
        private const val TAG = "Log2"

        /**
         * Joins all arguments with spaces and prints nulls as "null", so ("a", 1, null) logs "a 1
         * null".
         */
        private fun text(args: Array<out Any?>) = args.joinToString(" ")

        @JvmStatic
        fun verbose(vararg args: Any?) = Log.v(TAG, text(args))

        @JvmStatic
        fun debug(vararg args: Any?) = Log.d(TAG, text(args))

        @JvmStatic
        fun info(vararg args: Any?) = Log.i(TAG, text(args))

        @JvmStatic
        fun warn(vararg args: Any?) = Log.w(TAG, text(args))

        @JvmStatic
        fun error(vararg args: Any?) = Log.e(TAG, text(args))
    }
}
