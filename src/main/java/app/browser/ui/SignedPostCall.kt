/*
 * Sends a signed form POST to a caller-supplied path and returns the response body converted to a
 * nullable String. The builder gets its path, method, exception handler and tag, and then the
 * SignParamsLambda adds the sign and timestamp headers. The request executes with blocking I/O on
 * the builder's client, and the body goes through the converter registered for String?.
 */
package app.browser.ui

import android.content.Context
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

class SignedPostCall(
    private val path: String,
    private val signer: SignParamsLambda,
) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun execute(scope: CoroutineScope):String? {
        // Throws CancellationException at once if the scope is already cancelled, so no request is
        // sent.
        scope.coroutineContext.ensureActive()
               val request = FormRequestBuilder().apply {
                        setUrl(path)
                        method = HttpMethod.POST
                        setCoroutineContext(scope.coroutineContext[CoroutineExceptionHandler])
                        addTag(null)
                         // The builder here is a FormRequestBuilder, so the signer must have kind
                         // 0 or its cast fails.
                         signer.invoke(this)
                    }
        val context: Context = AppGlobals.appContext
        // Registers String? as the expected response type before the call is built.
        ConverterHolder.setResponseType(
            request.requestBuilder,
            typeOf<String?>(),
        )

        val call = request.build2()
        // Blocks until the response arrives, and exceptions thrown here are not wrapped by the
        // catch below.
        val response =request.client.newCall(call).execute()
       return  try {
            ConverterFactory.converterOf(response.request)
                .convert(typeOf<String?>().javaType, response)
        } catch (e: Throwable) {
            // Cancellation and NetException are rethrown unchanged, and every other failure
            // becomes a ConvertException holding the response.
            if (e is CancellationException) throw e
            if (e is NetException) throw e
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        } as String?
    }
}
