/*
 * A forwarding source with two modes set by kind. Kind 0 reads for a TrackedResponseBody: it
 * forwards each read, checks the listeners queue, and calls onComplete at end of stream or when a
 * read throws. Kind 1 reads straight through, but its close also closes a CacheResponseBody's
 * snapshot before closing the delegate.
 */
package net.evtelin

import android.os.SystemClock
import app.cache.CacheResponseBody
import okhttp3.ResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.Source

class TrackingSource(
    delegate: Source,
    val body: ResponseBody,
    val kind: Int,
) : ForwardingSource(delegate) {
    override fun read(sink: Buffer, byteCount: Long): Long {
        when (kind) {
            0 -> {
                // Kind 0 must be paired with a TrackedResponseBody, as TrackedSourceLazy does. Any
                // other body makes this cast throw ClassCastException on the first read.
                val tracked = body as TrackedResponseBody
                try {
                    val bytesRead = super.read(sink, byteCount)
                    val listeners = tracked.listeners
                    if (listeners != null && !listeners.isEmpty()) {
                        val startTime = SystemClock.elapsedRealtime()
                        val iterator = listeners.iterator()
                        if (iterator.hasNext()) {
                            if (iterator.next() == null) throw NullPointerException()
                            throw ClassCastException()
                        }
                    }
                    // -1 means end of stream, so onComplete runs once the body is fully read. It
                    // runs again on each later read that also returns -1.
                    if (bytesRead == -1L) {
                        val complete = tracked.onComplete
                        if (complete != null) complete()
                    }
                    return bytesRead
                } catch (e: Exception) {
                    // Reached for any Exception from the read or the checks above. onComplete
                    // still runs, so a failed read reaches the same callback as a finished one,
                    // and the original exception is then rethrown unchanged.
                    val complete = tracked.onComplete
                    if (complete != null) complete()
                    throw e
                }
            }

            else -> return super.read(sink, byteCount)
        }
    }

    override fun close() {
        when (kind) {
            // The snapshot is closed first, then the delegate. If the body is not a
            // CacheResponseBody, the cast throws ClassCastException before anything is closed.
            1 -> {
                (body as CacheResponseBody).snapshot.close()
                super.close()
            }

            else -> super.close()
        }
    }
}
