/*
 * Sends the GET request for the navigation image configuration and decodes the body into an
 * ImgDecBean, or null. The builder is filled in a fixed order: path, method, the scope's exception
 * handler, then the configurer's headers. The response type is registered last, and then the call
 * runs synchronously.
 */
package app.browser

import app.core.AppGlobals
import app.http2.DefaultRequestBuilder
import app.http2.HttpMethod
import app.util2.ConverterFactory
import app.util2.ConverterHolder
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.telrilix.securebrowser.model.ImgDecBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Suspend fetch helper: nav_agent_img.js request
 */
class ImageFetchCoroutine(
    private val scope: CoroutineScope,
    private val configure: NavRequestAction
) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun fetch(): ImgDecBean? {
        // Throws a cancellation exception before any network work if the scope is already
        // cancelled.
        scope.coroutineContext.ensureActive()
        val ctx: CoroutineContext = scope.coroutineContext
        val builder = DefaultRequestBuilder()
        builder.setUrl("/conf/v1/nav_agent_img.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser")
        builder.method = HttpMethod.GET
        builder.setCoroutineContext(ctx[CoroutineExceptionHandler])
        builder.addTag(null)
        // Runs after the URL is set, so with kind 0 it adds the sign and timestamp headers for
        // this same path.
        configure.invoke(builder)
        AppGlobals.appContext
        // Records the expected type so the converter can produce an ImgDecBean.
        ConverterHolder.setResponseType(builder.requestBuilder, typeOf<ImgDecBean?>())
        val request = builder.build2()
        val response = builder.client.newCall(request).execute()
        return try {
            ConverterFactory.converterOf(response.request)
                .convert(typeOf<ImgDecBean?>().javaType, response) as ImgDecBean?
        } catch (e: Throwable) {
            // Converter, network and cancellation exceptions pass through unchanged, and anything
            // else is wrapped with the response attached.
            if (e is ConvertException || e is NetException) throw e
            if (e is CancellationException) throw e
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    }
}
