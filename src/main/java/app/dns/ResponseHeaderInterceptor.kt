/*
 * Rewrites responses after the request has gone through the rest of the chain, copying the
 * request's Cache-Control onto responses that lack one.
 */
package app.dns

import okhttp3.Interceptor
import okhttp3.Response

// Lets the response cache keep API answers that come without caching headers: a GET answered
// without Cache-Control gets the request's, so a request that asks for caching is cached.
class ResponseHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val cacheControl = request.header("Cache-Control")
        // Non-GET requests, requests without Cache-Control and responses that already carry it
        // pass through untouched.
        if (request.method != "GET" || cacheControl == null || response.header("Cache-Control") != null) {
            return response
        }
        return response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build()
    }
}
