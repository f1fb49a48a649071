/*
 * Performs a GET for the navigation config and converts the response to BrowserNavData. It builds
 * the request and lets NavRequestAction adjust it. It records the expected response type and runs
 * the call synchronously on the caller's thread. Cancellation and network errors are rethrown as
 * they are, and any other converter failure is wrapped in ConvertException.
 */
package app.browser

import android.content.Context
import app.core.AppGlobals
import app.http2.DefaultRequestBuilder
import app.http2.HttpMethod
import app.util2.ConverterFactory
import app.util2.ConverterHolder
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

class NavConfigFetchLambda(val action: NavRequestAction) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(scope: CoroutineScope): BrowserNavData? {
        // Fails fast if the scope is already cancelled, before any request is built.
        scope.coroutineContext.ensureActive()
        val request = DefaultRequestBuilder()
        request.setUrl("/conf/v1/nav_agent.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser")
        request.method = HttpMethod.GET
        // Hands the scope's exception handler, if it has one, to the request.
        request.setCoroutineContext(scope.coroutineContext[CoroutineExceptionHandler])
        request.addTag(null)
        action.invoke(request)
        val context: Context = AppGlobals.appContext
        ConverterHolder.setResponseType(request.requestBuilder, typeOf<BrowserNavData?>())
        val okRequest = request.build2()
        // execute() blocks until the response arrives, so this must run off the main thread;
        // NavDataLoaderLambda calls it on Dispatchers.IO.
        val response = request.client.newCall(okRequest).execute()
        return try {
            ConverterFactory.converterOf(response.request)
                .convert(typeOf<BrowserNavData?>().javaType, response) as BrowserNavData?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    }
}
