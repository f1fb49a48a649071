/*
 * Wraps a response stream and decodes it as text in the charset named by the content type, falling
 * back to UTF-8.
 */
package app.http

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

/**
 * 响应体
 */
class ResponseBody2(
    val stream: InputStream,
    contentType: String?
) : Closeable {
    /**
     * Everything after "charset=" is tried as a name, so "text/html; charset=ISO-8859-1" yields
     * ISO-8859-1. Without that marker the whole type is tried, and a failed lookup gives UTF-8.
     */
    val charset: Charset = contentType?.substringAfter("charset=")?.let {
        try { Charset.forName(it) } catch (_: Exception) { Charsets.UTF_8 }
    } ?: Charsets.UTF_8

    /**
     * Reads the entire stream, then closes the body, so a second call reads from a closed stream.
     */
    fun readText(): String {
        return use { it.stream.bufferedReader(charset).readText() }
    }

    /**
     * IOExceptions from closing are ignored.
     */
    override fun close() {
        try { stream.close() } catch (_: IOException) { }
    }
}
