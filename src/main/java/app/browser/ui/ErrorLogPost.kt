/*
 * Sends a form POST to a fixed log endpoint and returns the response body converted to a nullable
 * String. The form builder gets its URL, method, exception handler and tag first, then goes to the
 * NavRequestAction so the caller can add its own fields or headers. The call runs with a blocking
 * execute() on the builder's client. Cancellation and network errors pass through, and any other
 * converter failure is wrapped in ConvertException.
 */
package app.browser.ui

import android.content.Context
import app.browser.NavRequestAction
import app.core.AppGlobals
import app.http2.FormRequestBuilder
import app.http2.HttpMethod
import app.util2.ConverterFactory
import app.util2.ConverterHolder
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class ErrorLogPost(
    private val configurer: NavRequestAction
) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun execute(scope: CoroutineScope):String? {
        // Throws CancellationException before anything is built if the scope is already cancelled.
        scope.coroutineContext.ensureActive()
               val request = FormRequestBuilder().apply {
                         setUrl("/log/v1/err.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser")
                         method = HttpMethod.POST
                        // The scope's CoroutineExceptionHandler may be absent, in which case null
                        // is passed.
                        setCoroutineContext(scope.coroutineContext[CoroutineExceptionHandler])
                       addTag(null)
                       // Runs last inside apply, so the configurer sees the URL, method and tag
                       // already set.
                       configurer.invoke(this)
                 }
        val context: Context = AppGlobals.appContext
        // Records String? as the expected response type on the underlying builder before the call
        // is built.
        ConverterHolder.setResponseType(
            request.requestBuilder,
            typeOf<String?>(),
        )

        val call = request.build2()
        // Blocks the calling thread, and failures thrown here fall outside the try below.
        val response =request.client.newCall(call).execute()
       return  try {
            ConverterFactory.converterOf(response.request)
                .convert(typeOf<String?>().javaType, response)
        } catch (e: Throwable) {
            // Converter failures become ConvertException carrying the response, unless they are
            // cancellation or NetException.
            if (e is CancellationException) throw e
            if (e is NetException) throw e
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        } as String?
    }
}
