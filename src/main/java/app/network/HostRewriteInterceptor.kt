package app.network

import app.browser.ValueProvider
import app.apk.AppSettings
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import kotlin.lazy

class HostRewriteInterceptor : Interceptor {
    /**
     * Built once on first use from ValueProvider(5) and checked as a List, so a null or non-list
     * value means no ping redirect.
     */
    private val hostWhitelist by lazy(ValueProvider(5))

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (isSetIgnoreUrl(request)) {
            return chain.proceed(request)
        }
        val baseUrl = request.url
        // Matches "/ping" anywhere in the full URL text, including the query string.
        if (request.url.toString().contains("/ping")) {
            val tagObject = request.tag()
            if (tagObject != null && tagObject is String) {
                val target2 = tagObject
                if ((hostWhitelist as List<*>?)?.contains(target2) == true) {
                    return rewriteHost(target2, baseUrl, request, chain)
                }
            }
        }
        val ip = AppSettings.baseDomain

        if (ip.isEmpty()) {
            return chain.proceed(request)
        } else if (ip.isNotEmpty() && "https://api.example" == ip) {
            return chain.proceed(request)
        }
        return rewriteHost(ip, baseUrl, request, chain)
    }

    private fun isSetIgnoreUrl(request: Request): Boolean {
        val headerValue = request.tag()
        return if (headerValue != null && headerValue is String) {
            "not_change_domain" == headerValue
        } else false
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun rewriteHost(target2: String, baseUrl: HttpUrl, request: Request, chain: Interceptor.Chain): Response {
            val httpUrl = target2.toHttpUrlOrNull()
            if (null != httpUrl) {
                val newUrl = baseUrl.newBuilder()
                    .scheme(httpUrl.scheme)
                    .host(httpUrl.host)
                    .port(httpUrl.port)
                    .build()
                val newRequest = request.newBuilder().url(newUrl).build()
                return chain.proceed(newRequest)
            }

            // A target that does not parse as an HTTP URL leaves the request unchanged.
            return chain.proceed(request)
        }
    }
}
