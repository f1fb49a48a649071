/*
 * Types for posting log batches as JSON and reading the server's reply. JsonValueWriter writes
 * values with Gson straight to its Writer, and writes nulls unless ignoreNullValues is set. finish
 * flushes the writer without closing it. LogResponse.parse reads the wait the server asks for
 * before the next batch.
 */
package uploader

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.io.Reader
import java.io.Writer
import java.net.URL

/** One batch of log events to post to url. */
class UploadRequest(val url: URL, val apiKey: String?, val payload: Any?)

/** Where log batches go: the read timeout and the JSON encoder settings. */
class UploadBackend(val readTimeout: Int, val encoderHolder: EncoderHolder)

class EncoderHolder(val config: JsonEncoderConfig)

/** How values are turned into JSON; null fields are left out when ignoreNullValues is set. */
class JsonEncoderConfig(
    val objectEncoders: Map<Class<*>, Any>,
    val valueEncoders: Map<Class<*>, Any>,
    val fallbackEncoder: Any?,
    val ignoreNullValues: Boolean
)

/** Writes values as JSON to jsonWriter. */
class JsonValueWriter(
    val jsonWriter: Writer,
    objectEncoders: Map<Class<*>, Any>,
    valueEncoders: Map<Class<*>, Any>,
    fallbackEncoder: Any?,
    ignoreNullValues: Boolean
) {
    private val gson = GsonBuilder().apply { if (!ignoreNullValues) serializeNulls() }.create()

    fun add(value: Any?): JsonValueWriter {
        try {
            // Gson failures are rethrown as EncodingException, an IOException, carrying only the
            // message.
            gson.toJson(value, jsonWriter)
        } catch (e: RuntimeException) {
            throw EncodingException(e.message)
        }
        // Returns itself so several add calls can be chained before finish.
        return this
    }

    fun finish() = jsonWriter.flush()
}

class EncodingException(message: String?) : java.io.IOException(message)

/** The server's answer: status, where to go on a redirect, and how long to wait before the next batch. */
class UploadResponse(val code: Int, val redirect: URL?, val nextRequestMillis: Long)

/** The wait the server asks for before the next batch. */
class LogResponse(val nextRequestMillis: Long) {
    companion object {
        @JvmStatic
        fun parse(reader: Reader): LogResponse {
            val body = JsonParser.parseReader(reader)
            // A body that is not an object, or lacks the field, gives 0. For example,
            // {"nextRequestWaitMillis":1500} yields 1500 and [] yields 0.
            val wait = if (body.isJsonObject) body.asJsonObject.get("nextRequestWaitMillis") else null
            return LogResponse(wait?.asLong ?: 0L)
        }
    }
}
