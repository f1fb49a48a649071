/*
 * Singleton converter that picks its branch by exact match on the requested type; any other type
 * raises ConvertException carrying the response.
 */
package app.convert

import com.drake.net.exception.ConvertException
import app.download2.DownloadFileDir
import app.download2.DownloadFileName
import java.io.File
import java.lang.reflect.Type
import okhttp3.Response
import okhttp3.ResponseBody
import okio.ByteString

/**
 * The default converter: the body as String, ByteString or ResponseBody, the Response itself, or a
 * File: the body saved as the request's DownloadFileName in its DownloadFileDir.
 */
object ConverterHolder : ResponseConverter {
    @JvmField
    val DEFAULT: ResponseConverter = this

    override fun convert(succeed: Type, response: Response): Any? = when (succeed) {
        // Gives null when there is no body; reading the string consumes the body.
        String::class.java -> response.body?.string()
        ByteString::class.java -> response.body?.byteString()
        ResponseBody::class.java -> response.body
        Response::class.java -> response
        // Both tags must be on the request or !! throws; the body is streamed into the file, and
        // both streams are closed afterwards.
        File::class.java -> File(response.request.tag(DownloadFileDir::class.java)!!.value, response.request.tag(DownloadFileName::class.java)!!.value)
            .also { file -> response.body!!.byteStream().use { body -> file.outputStream().use { body.copyTo(it) } } }
        else -> throw ConvertException(response, "No converter for $succeed")
    }
}
