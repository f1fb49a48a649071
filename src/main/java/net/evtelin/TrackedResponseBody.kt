/*
 * Wraps an OkHttp ResponseBody so a download can be observed. source() returns a buffered
 * TrackingSource over the wrapped source, built once by a lazy. The content length is read once
 * from the wrapped body and cached. TrackingSource reads the listeners queue and the onComplete
 * callback while the body is consumed.
 */
package net.evtelin

import android.os.SystemClock
import app.download.list.SwitchLambda
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

class TrackedResponseBody(
    val body: ResponseBody,
    val listeners: ConcurrentLinkedQueue<*>?,
    val onComplete: SwitchLambda?,
) : ResponseBody() {
    /**
     * Both lazies use TrackedSourceLazy, with 0 for the source and 1 for the length. So source()
     * returns the same buffered source on every call.
     */
    val lazySource = lazy(TrackedSourceLazy(this, 0))
    val lazyLength = lazy(TrackedSourceLazy(this, 1))

    init {
        SystemClock.elapsedRealtime()
    }

    override fun contentLength(): Long = (lazyLength.value as Number).toLong()

    override fun contentType(): MediaType? = body.contentType()

    override fun source(): BufferedSource = lazySource.value as BufferedSource
}
