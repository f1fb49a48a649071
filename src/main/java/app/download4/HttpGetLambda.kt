/*
 * Performs a GET request for one url and returns the body converted to a String. The caller's
 * SignParamsLambda customises the DefaultRequestBuilder after the url, method, exception handler
 * and tag are set. The String response type is registered on the builder before build2. The
 * client's call then runs, and the converter chosen for the request turns the response into text.
 */
package app.download4

import app.browser.ui.SignParamsLambda
import app.http2.DefaultRequestBuilder
import app.http2.HttpMethod
import app.util2.ConverterFactory
import app.util2.ConverterHolder
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class HttpGetLambda(
    private val url: String,
    private val tag: String,
    private  val requestBuilder: SignParamsLambda
) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(scope: CoroutineScope): String {
        // Throws before any request is made if the scope is already cancelled.
        scope.coroutineContext.ensureActive()
        val builder =  DefaultRequestBuilder().apply {
            setUrl(this@HttpGetLambda.url)
            method = HttpMethod.GET
            setCoroutineContext(scope.coroutineContext[CoroutineExceptionHandler])
            addTag(this@HttpGetLambda.tag)
            this@HttpGetLambda.requestBuilder.invoke(this)
        }
        val bodyType = typeOf<String>()
        ConverterHolder.setResponseType(
            builder.requestBuilder,
            bodyType
        )
        val request = builder.build2()
        // The OkHttp execute call blocks the calling thread until the response arrives.
        val response = builder.client.newCall(request).execute()
        val result = try {
            ConverterFactory.converterOf(response.request)
                .convert(bodyType.javaType, response) as String
        } catch (e: Throwable) {
            // Cancellation and network exceptions pass through unchanged; any other converter
            // failure is wrapped in a ConvertException that carries the response.
            if (e is CancellationException) throw e
            if (e is NetException) throw e
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
        return result
    }
}
