package app.task

import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.ref.ReferenceQueue
import progress.ProgressListeners
import progress.ProgressUpdate
import sheet.SettleTracker

/**
 * Behaviour is chosen by mode. The target must be the type that mode casts it to, or run throws
 * ClassCastException.
 */
class ActionRunnable(
    val target: Any,
    val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val tracker = target as SettleTracker
                // Cleared before any other work, so the tracker no longer reads as posted while
                // this run continues.
                tracker.posted = false
                val behavior = tracker.behavior as BottomSheetBehavior<*>
                // The drag helper is private to BottomSheetBehavior: a sheet still settling is sent
                // to the target state through the public setter.
                if (behavior.state == BottomSheetBehavior.STATE_SETTLING) {
                    behavior.state = tracker.targetState
                }
            }
            1 -> {
                // Glide's active-resource cleanup is package-private: this drains the reference
                // queue it is given. Blocks until a reference is enqueued; stops when
                // interrupted, restoring the flag
                val queue = target as ReferenceQueue<*>
                while (true) {
                    try {
                        queue.remove()
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            else -> {
                val wrapper = target as ProgressUpdate
                val request = wrapper.body
                val bytesRead = wrapper.bytesRead
                val contentLength = request.responseBody.contentLength()
                val url = request.url
                val function = ProgressListeners.get(url)

                function?.let {
                    // The percentage truncates, e.g. 512 of 2048 bytes gives 25. A zero length
                    // with bytes read gives Int.MAX_VALUE, which counts as done. A negative length
                    // gives a negative percentage.
                    val i = (bytesRead * 1.0f / contentLength * 100.0f).toInt()
                    val z = i >= 100
                    it.invoke(z, i, bytesRead, contentLength)
                    // The listener is dropped after its first completed report, so later updates
                    // for the same url reach no one.
                    if (z) {
                        ProgressListeners.remove(url)
                    }
                }
            }
        }
    }
}
