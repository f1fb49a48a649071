/*
 * Rewrites each request with the builder's query parameters and headers before passing it on. It
 * then logs the request line and the response status, adding headers at HEADERS or BODY.
 */
package app.diagnostics

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the builder's headers and query parameters to every request and logs the exchange at the
 * builder's level (nothing at [LogLevel.NONE]).
 */
class LogInterceptor(private val builder: LogLineBuilder) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val url = original.url.newBuilder()
        (builder.pendingSpan as? Map<*, *>)?.forEach { (k, v) -> url.addQueryParameter(k.toString(), v?.toString()) }
        val request = original.newBuilder().url(url.build()).apply {
            // header() replaces any earlier value under the same name.
            builder.metadata.forEach { (k, v) -> header(k, v) }
        }.build()
        val level = builder.level
        if (level != LogLevel.NONE) {
            Log.println(builder.logPriority, TAG, "--> ${request.method} ${request.url}" + if (level >= LogLevel.HEADERS) "\n${request.headers}" else "")
        }
        val response = chain.proceed(request)
        if (level != LogLevel.NONE) {
            // response.request is the request that produced this response, so after a redirect its
            // URL can differ from the one logged before.
            Log.println(builder.logPriority, TAG, "<-- ${response.code} ${response.request.url}" + if (level >= LogLevel.HEADERS) "\n${response.headers}" else "")
        }
        return response
    }

    private companion object {
        const val TAG = "LogInterceptor"
    }
}
