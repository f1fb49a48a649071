/*
 * Fetches the remote app configuration once and applies it. invoke starts an IO request in a
 * detached job, converts the body to AppConfigBean and waits for it. A non-null result is passed
 * to AppHelper.applyConfig on the IO context, and a null one is dropped.
 */
package app.download4

import app.apk.AppHelper
import app.browser.NavRequestAction
import app.core.AppGlobals
import app.http.DeferredWrapper
import app.http2.DefaultRequestBuilder
import app.http2.HttpMethod
import app.util2.ConverterFactory
import app.util2.ConverterHolder
import app.util2.withIoContext
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

class AppStartupTask(private val kind: Int, private val extra: Any?) : suspend (CoroutineScope) -> Unit {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        val millis = System.currentTimeMillis()
        val configure = NavRequestAction(4, millis)
        // The fresh SupervisorJob replaces scope's job as parent, so a failure here does not
        // cancel scope; the failure is rethrown at await below instead.
        val deferred = DeferredWrapper(scope.async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val request = DefaultRequestBuilder()
            request.setUrl("/conf/v1/app.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser")
            request.method = HttpMethod.GET
            request.setCoroutineContext(coroutineContext[CoroutineExceptionHandler])
            request.addTag(null)
            configure.invoke(request)
            AppGlobals.appContext
            ConverterHolder.setResponseType(request.requestBuilder, typeOf<AppConfigBean?>())
            // execute() is a blocking call, which is why this block runs on Dispatchers.IO.
            val response = request.client.newCall(request.build2()).execute()
            // Cancellation and network errors pass through unchanged, while any other converter
            // error is wrapped in a ConvertException that keeps the response.
            try {
                ConverterFactory.converterOf(response.request)
                    .convert(typeOf<AppConfigBean?>().javaType, response) as AppConfigBean?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, "An unexpected error occurred in the converter", e)
            }
        })

        // await rethrows any failure from the request to the caller.
        deferred.await()?.also { config ->
            withIoContext { AppHelper.applyConfig(config) }
        }
    }

}
