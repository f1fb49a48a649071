/*
 * Wraps an OkHttp RequestBody so its upload can be observed. Writes pass through a TrackingSink
 * that looks at the callbacks queue. contentType passes straight through, and contentLength is
 * computed once by a lazy and cached. Writes into an okio Buffer, or into a sink whose string
 * names the Android Studio profiler's output stream tracker, go straight to the wrapped body and
 * are not tracked.
 */
package net.evtelin

import app.view.CornerOptions
import app.download.list.SwitchLambda
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.Buffer
import okio.BufferedSink
import okio.buffer

class TrackedRequestBody(
    val body: RequestBody,
    val callbacks: ConcurrentLinkedQueue<*>?,
) : RequestBody() {
    val state = CornerOptions(2)
    /**
     * Runs its initializer on the first contentLength call and caches the result, which must be a
     * Number or the cast there throws.
     */
    val lazyLength = lazy(SwitchLambda(this, 6))

    override fun contentLength(): Long = (lazyLength.value as Number).toLong()

    override fun contentType(): MediaType? = body.contentType()

    override fun writeTo(sink: BufferedSink) {
        if (sink is Buffer || sink.toString().contains("com.android.tools.profiler.support.network.HttpTracker\$OutputStreamTracker")) {
            body.writeTo(sink)
            return
        }
        // TrackingSink sits under an okio buffer, so the wrapped body writes into the buffer.
        // Closing the buffer next flushes the remaining bytes through TrackingSink and closes the
        // sink beneath, and closeQuietly swallows any failure from that close.
        val buffered = TrackingSink(sink, this).buffer()
        body.writeTo(buffered)
        (buffered as java.io.Closeable).closeQuietly()
        // Only a body of unknown length, -1, goes on to the callbacks check. A body of known
        // length returns here.
        if ((lazyLength.value as Number).toLong() != -1L) return
        val listeners = callbacks ?: return
        val iterator = listeners.iterator()
        if (!iterator.hasNext()) return
        if (iterator.next() == null) {
            state.exhausted = true
            throw NullPointerException()
        }
        throw ClassCastException()
    }
}
