/*
 * Works as a completion handler; for any kind other than 2 it does nothing, whatever the cause.
 */
package app.download.bridge

import okhttp3.Call

/** Kind 2: cancels the HTTP call when the waiting coroutine is cancelled. */
class CallCancelHandler(private val target: Any, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (kind == 2) (target as Call).cancel()
    }
}
