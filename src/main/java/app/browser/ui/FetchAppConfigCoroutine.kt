/*
 * Builds a GET request for the app config, lets the NavRequestAction adjust the builder, executes
 * it synchronously and converts the response into an AppConfigBean. Cancellation and NetException
 * pass through unchanged; any other conversion failure is wrapped in ConvertException with the
 * response.
 */
package app.browser.ui

import app.browser.NavRequestAction
import app.http2.DefaultRequestBuilder
import app.http2.HttpMethod
import app.http2.RequestBuilder
import app.util2.ConverterFactory
import app.util2.ConverterHolder
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.fetchAppConfig(config: NavRequestAction): AppConfigBean? {
    // Checked first so a cancelled scope throws before any request is built or sent.
    this.coroutineContext.ensureActive()

    val rb: RequestBuilder = DefaultRequestBuilder()
    rb.setUrl("/conf/v1/app.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser")
    rb.method = HttpMethod.GET
    // Gets null when the scope has no CoroutineExceptionHandler.
    rb.setCoroutineContext(this.coroutineContext[CoroutineExceptionHandler])
    rb.addTag(null)
    config.invoke(rb)

    ConverterHolder.setResponseType(rb.requestBuilder, typeOf<AppConfigBean?>())
    val request = rb.build2()
    // Blocks the calling thread; errors thrown here are outside the try and are not wrapped.
    val response = rb.client.newCall(request).execute()
    return try {
        ConverterFactory.converterOf(response.request)
            .convert(typeOf<AppConfigBean?>().javaType, response) as AppConfigBean?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
