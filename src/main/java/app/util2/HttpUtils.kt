package app.util2

import app.download2.RequestTag
import java.io.IOException
import okhttp3.Request
import okio.BufferedSource
import okio.ByteString.Companion.encodeUtf8

/**
 * SHA-1 hex key built from the request's method and URL.
 */
fun cacheKey(request: Request): String { request.tag(RequestTag::class.java)
    // Method and URL are joined with no separator before hashing, so "GET" plus the URL string is
    // what gets SHA-1'd.
    return (request.method + request.url).encodeUtf8().sha1().hex() }
/**
 * @return Read an int from a line and validate the content
 */
@Throws(IOException::class)
fun readInt(source: BufferedSource): Int { try { val l = source.readDecimalLong(); val s = source.readUtf8LineStrict(Long.MAX_VALUE)
    // The rest of the line must be empty and end in a newline; a negative, oversized or trailing
    // value is rejected.
    if (l < 0L || l > Int.MAX_VALUE || s.isNotEmpty()) throw IOException("expected an int but was \"$l$s\"")
    // Number parse failures become IOException, so callers handle one exception type.
    return l.toInt() } catch (e: NumberFormatException) { throw IOException(e.message) } }
