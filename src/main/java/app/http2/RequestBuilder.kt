/*
 * Holds the state for one OkHttp request: a URL builder, a Request.Builder, and the converter and
 * client from AppGlobals. Callers set the URL, headers, tags and coroutine context on the shared
 * requestBuilder. Then they call build2, which subclasses override to add a body.
 */
package app.http2

import app.convert.ResponseConverter
import app.core.AppGlobals
import app.download2.RequestGroup
import com.drake.net.exception.URLParseException
import kotlin.coroutines.CoroutineContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

abstract class RequestBuilder {
    var urlBuilder: HttpUrl.Builder = HttpUrl.Builder()
    val requestBuilder: Request.Builder = Request.Builder()
    val converter: ResponseConverter = AppGlobals.dispatcher
    var method: HttpMethod = HttpMethod.GET

    val client : OkHttpClient = AppGlobals.httpClient

    fun addHeader(name: String, value: String) {
        requestBuilder.addHeader(name, value)
    }

    open fun build2(): Request {
        // Sends a null body, which OkHttp accepts only for methods that need no body, such as GET.
        // Methods that carry a body go through an override.
        requestBuilder.method(method.name, null).url(urlBuilder.build())
        // Stores the converter under the ResponseConverter class key so it can be read back from
        // the built request.
        requestBuilder.tag(ResponseConverter::class.java, converter)
        return requestBuilder.build()
    }

    fun setCoroutineContext(context: CoroutineContext.Element?) {
        // A null context stores a null tag, which removes any RequestGroup tag set earlier.
        requestBuilder.tag(RequestGroup::class.java, context?.let { RequestGroup(it) })
    }

    @Throws(URLParseException::class)
    fun setUrl(url: String?) {
        // A string that parses alone as an http(s) URL is used as is; anything else is appended to
        // AppGlobals.baseUrl, and a failure is rethrown as URLParseException with the combined
        // string.
        var httpUrl = url?.toHttpUrlOrNull()
        if (httpUrl == null) {
            try {
                httpUrl = "${AppGlobals.baseUrl}${url}"
                    .toHttpUrl()
                urlBuilder = httpUrl!!.newBuilder()
            } catch (th: Throwable) {
                throw URLParseException("${AppGlobals.baseUrl}${url}", th)
            }
        } else {
            urlBuilder = httpUrl.newBuilder()
        }
    }

    fun addTag(key: String?) {
        // Stores the key under the Object class key, so a later call replaces an earlier one.
        requestBuilder.tag(key)
    }
}
