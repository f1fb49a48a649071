/*
 * Serves a response body from an OkHttp disk cache snapshot. The content type and length stay as
 * raw header strings and are parsed only when asked for.
 */
package app.cache

import net.evtelin.TrackingSource
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.toLongOrDefault
import okio.BufferedSource
import okio.buffer

class CacheResponseBody(
    val snapshot: DiskLruCache.Snapshot,
    val contentType: String?,
    val contentLength: String?
) :
    ResponseBody() {

    // entry 1 of the snapshot holds the body
    val bodySource: BufferedSource = TrackingSource(snapshot.getSource(1), this, 1).buffer()

    override fun contentLength(): Long {
        // A null or non-numeric length, such as "abc", gives -1, meaning unknown.
        return contentLength?.toLongOrDefault(-1L) ?: -1L
    }

    override fun contentType(): MediaType? {
        return contentType?.toMediaTypeOrNull()
    }

    /**
     * Each call returns the same buffered source, so all reads share one position.
     */
    override fun source(): BufferedSource {
        return bodySource
    }
}
