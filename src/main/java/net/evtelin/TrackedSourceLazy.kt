package net.evtelin

import okio.Okio

/**
 * Kind 0 wraps the body's source in a kind 0 TrackingSource; any other kind returns the wrapped
 * body's contentLength.
 */
class TrackedSourceLazy(
    val body: TrackedResponseBody,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        val tracked = body
        return when (kind) {
            0 -> {
                val source = tracked.body.source()
                Okio.buffer(TrackingSource(source, tracked, 0))
            }

            else -> tracked.body.contentLength()
        }
    }
}
