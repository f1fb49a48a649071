/*
 * A forwarding sink that passes each write to the delegate first and only then looks at the
 * request body's callbacks queue. With no queue, or an empty one, it returns after the write, so
 * the bytes reach the delegate before any check.
 */
package net.evtelin

import android.os.SystemClock
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

class TrackingSink(
    delegate: Sink,
    val tracker: TrackedRequestBody,
) : ForwardingSink(delegate) {
    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        val listeners = tracker.callbacks ?: return
        if (listeners.isEmpty()) return
        val startTime = SystemClock.elapsedRealtime()
        val iterator = listeners.iterator()
        if (!iterator.hasNext()) return
        // A pending listener ends the write with an error
        throw ClassCastException()
    }
}
