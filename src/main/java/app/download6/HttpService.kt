/*
 * @Url on each call replaces the base URL, so every request goes straight to the address it is
 * given.
 */
package app.download6

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Plain GET of a download URL, its body streamed. */
interface HttpService {
    /**
     * Keeps the body unbuffered, so callers must read and close it themselves.
     */
    @Streaming
    @GET
    suspend fun get(@Url url: String, @HeaderMap headers: Map<String, String>): Response<ResponseBody>

    companion object {
        // Built lazily on first use, with a default OkHttpClient.
        val instance: HttpService by lazy {
            Retrofit.Builder().baseUrl("http://localhost/").client(OkHttpClient()).build().create(HttpService::class.java)
        }
    }
}
