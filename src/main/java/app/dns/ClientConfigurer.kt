/*
 * Applies fixed connect, read and write limits and connection retry to an OkHttp builder,
 * returning the same builder so callers keep chaining.
 */
package app.dns

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

// Timeouts and retry policy of the API client.
object ClientConfigurer {
    fun apply(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
}
