/*
 * Keeps successful responses in a DiskLruCache under OkHttp's key for the URL and rebuilds them as
 * HTTP/1.1 responses on read. writeCache consumes the body and returns a new response over the
 * buffered bytes, so it must run before anything else reads the body.
 */
package app.cache

import okhttp3.Cache
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.cache.DiskLruCache
import okio.buffer

/**
 * Response cache that a request's IoMode reads and fills, kept in the HTTP client's disk cache
 * under the URL's key: entry 0 holds the status line and headers, entry 1 the body.
 */
class DiskCacheStore(private val cache: DiskLruCache) {

    fun readCache(request: Request): Response? {
        val snapshot = cache[Cache.key(request.url)] ?: return null
        return snapshot.use {
            // The meta lines are the code, the message, then one "name: value" header per line;
            // for a 200 OK entry meta[0] is "200" and meta[1] is "OK".
            val meta = it.getSource(0).buffer().readUtf8().lines()
            val body = it.getSource(1).buffer().readByteArray()
            // Lines without a colon, such as the empty line after the last header, are skipped.
            val headers = Headers.Builder().apply { meta.drop(2).filter { l -> l.contains(':') }.forEach { l -> add(l) } }.build()
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(meta[0].toInt()).message(meta[1]).headers(headers)
                .body(body.toResponseBody(headers["Content-Type"]?.toMediaTypeOrNull())).build()
        }
    }

    fun writeCache(response: Response): Response {
        if (!response.isSuccessful) return response
        val body = response.body ?: return response
        val contentType = body.contentType()
        val bytes = body.bytes()
        // edit returns null while the entry is being edited elsewhere; the response is then
        // returned without being cached.
        cache.edit(Cache.key(response.request.url))?.let { editor ->
            try {
                editor.newSink(0).buffer().use { it.writeUtf8("${response.code}\n${response.message}\n${response.headers.joinToString("") { (n, v) -> "$n: $v\n" }}") }
                editor.newSink(1).buffer().use { it.write(bytes) }
                editor.commit()
            } catch (e: Exception) {
                // Any write error aborts the edit, so no half-written entry becomes readable.
                editor.abort()
            }
        }
        return response.newBuilder().body(bytes.toResponseBody(contentType)).build()
    }
}
