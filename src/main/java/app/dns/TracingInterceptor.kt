/*
 * Times each call from just before proceed to the return of the response, logging method, URL,
 * status and milliseconds.
 */
package app.dns

import app.util2.Logger2
import okhttp3.Interceptor
import okhttp3.Response

// Logs each API call that reaches the network with its status and time taken.
class TracingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Nanoseconds divided by 1,000,000 give whole milliseconds; a call that throws in proceed
        // is never logged.
        Logger2.log("api ${request.method} ${request.url} -> ${response.code} ${(System.nanoTime() - start) / 1_000_000}ms")
        return response
    }
}
