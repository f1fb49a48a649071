/*
 * Request-tag helpers: one stores the expected response type on a builder, the other picks a
 * request's converter.
 */
package app.util2

import app.convert.ResponseConverter
import app.core.AppGlobals
import app.download2.RequestKType
import kotlin.reflect.KType
import okhttp3.Request

// Tags a request with the type its response converts to (read by the response converter).
object ConverterHolder {
    fun setResponseType(builder: Request.Builder, type: KType): Request.Builder =
        builder.tag(RequestKType::class.java, RequestKType(type))
}

// The converter of a request: the one its builder tagged, else the app's.
object ConverterFactory {
    fun converterOf(request: Request): ResponseConverter =
        request.tag(ResponseConverter::class.java) ?: AppGlobals.dispatcher
}
