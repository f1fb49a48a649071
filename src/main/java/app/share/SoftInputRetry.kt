/*
 * Focuses a view and opens the soft keyboard on it. It reposts itself on the main thread every 100
 * ms while focus fails, the input method is not active for the view, or showSoftInput returns
 * false.
 */
package app.share

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.lang.ref.WeakReference

class SoftInputRetry(
    targetView: View,
    private val flags: Int
) : Runnable {
    /**
     * Held weakly so a pending retry does not keep a discarded view alive. Once the view is
     * collected, the attempts stop.
     */
    private val viewRef = WeakReference(targetView)
    private val handler = Handler(Looper.getMainLooper())
    private var retriesLeft = 10

    // Re-runs this task after 100 ms until the retries are used up
    fun scheduleRetry() {
        // The count is decremented first, so a start of ten allows at most nine reposts after the
        // first run.
        if (--retriesLeft > 0) {
            handler.postDelayed(this, 100)
        }
    }

    override fun run() {
        viewRef.get()?.let { view ->
            if (view.isFocusable && view.isFocusableInTouchMode) {
                if (!view.requestFocus()) {
                    scheduleRetry()
                } else {
                    view.context?.let { context ->
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                                as InputMethodManager
                        if (!imm.isActive(view)) {
                            scheduleRetry()
                        } else if (!imm.showSoftInput(view, flags)) {
                            scheduleRetry()
                        }
                    }
                }
            }
        }
    }
}
