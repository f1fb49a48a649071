package app.convert

import com.drake.net.exception.ConvertException
import java.lang.reflect.Type
import okhttp3.Response
import okhttp3.ResponseBody
import okio.ByteString

/**
 * The default converter: the body as String, ByteString or ResponseBody, or the Response itself.
 */
object ConverterHolder : ResponseConverter {
    @JvmField
    val DEFAULT: ResponseConverter = this

    override fun convert(succeed: Type, response: Response): Any? = when (succeed) {
        String::class.java -> response.body?.string()
        ByteString::class.java -> response.body?.byteString()
        ResponseBody::class.java -> response.body
        Response::class.java -> response
        else -> throw ConvertException(response, "No converter for $succeed")
    }
}
