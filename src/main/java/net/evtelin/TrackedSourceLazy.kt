/*
 * The initializer behind TrackedResponseBody's two lazies. Kind 0 wraps the inner body's source in
 * a kind-0 TrackingSource and buffers it. Any other kind returns the inner body's content length,
 * a Long that OkHttp sets to -1 when unknown.
 */
package net.evtelin

import okio.buffer

class TrackedSourceLazy(
    val body: TrackedResponseBody,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        val tracked = body
        return when (kind) {
            0 -> {
                val source = tracked.body.source()
                TrackingSource(source, tracked, 0).buffer()
            }

            else -> tracked.body.contentLength()
        }
    }
}
