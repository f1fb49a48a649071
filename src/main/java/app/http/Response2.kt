/*
 * An HTTP response whose closing simply closes its body.
 */
package app.http

import java.io.Closeable

/**
 * HTTP 响应
 */
data class Response2(
    val url: String,
    val status: Int,
    val headers: Headers2,
    val body: ResponseBody2
) : Closeable {
    override fun close() { body.close() }
}
