/*
 * Sends a Request2 synchronously through OkHttp and wraps the reply as a Response2. execute2
 * normally uses one shared client. It builds a derived client only when the request sets a
 * timeout, asks for a redirect policy other than FOLLOW, or asks for a cookie policy other than
 * OMIT. It then merges the inherited default headers with the request's own headers and copies the
 * server headers into a Headers2. The body stream is returned unread.
 */
package app.util3

import android.content.Context
import app.application.AppBase
import app.http.Header
import app.http.Headers2
import app.http.NetworkEngine
import app.http.Request2
import app.http.Response2
import app.http.ResponseBody2
import app.http.CookiePolicy
import app.http.RedirectPolicy
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.CookieHandler
import java.net.CookieManager
import java.util.Locale

class OkHttpEngine(appContext: AppBase) : NetworkEngine() {
    private val client = OkHttpClient()
    private val context: Context = appContext
    /**
     * This 10 MiB cache in the app cache directory is attached only to derived clients, so
     * requests sent on the shared client never use it.
     */
    private val cache = Cache(appContext.cacheDir, 10 * 1024 * 1024.toLong())

    override fun execute2(request: Request2): Response2 {

        // The local variable shadows the field, so a derived client replaces it for this call
        // only; newBuilder leaves the shared client untouched.
        var client = client
        val connect = request.connectTimeout
        val cookiePolicy = request.cookiePolicy
        val redirect = request.redirect
        val read = request.readTimeout

        // For example, a request with no timeouts, FOLLOW and OMIT is sent on the shared client
        // unchanged and without the cache.
        if (connect != null || read != null ||
            redirect != RedirectPolicy.FOLLOW ||
            cookiePolicy != CookiePolicy.OMIT) {
            val ok = client.newBuilder()

            if (connect != null) {
                // Timeouts arrive as (amount, unit) pairs, e.g. (30, SECONDS) becomes
                // connectTimeout(30, SECONDS).
                ok.connectTimeout(connect.first.toLong(), connect.second)
            }
            if (read != null) {
                ok.readTimeout(read.first.toLong(), read.second)
            }
            if (redirect == RedirectPolicy.MANUAL) {
                ok.followRedirects(false)
            }
            if (cookiePolicy == CookiePolicy.INCLUDE) {
                // A CookieManager is installed once for the whole process if no handler exists, so
                // every INCLUDE request shares one cookie store; the cast below requires the
                // default handler to be a CookieManager.
                if (CookieHandler.getDefault() == null) {
                    CookieHandler.setDefault(CookieManager())
                }
                val value = CookieHandler.getDefault() as CookieManager
                ok.cookieJar(JavaNetCookieJar(value))
            }
            if (context != null) {
                ok.cache(cache)
            }
            client = ok.build()
        }

        // Without a body the request is built with a null body, and the body's content type is
        // parsed leniently.
        val okRequest = Request.Builder().url(request.url)
                .method(request.method.name, request.body?.let { it.data.toRequestBody(it.contentType?.toMediaTypeOrNull()) })
        val defaultHeaders = ArrayList<Header>()
        val requestHeaders = request.headers
        // This keeps only the default headers whose name the request does not set itself, so a
        // request header replaces the default instead of doubling it; names are compared
        // case-sensitively here.
        loop@ for (header in headers.entries) {
            if (requestHeaders != null) {
                for (headerFromRequest in requestHeaders.entries) {
                    if (headerFromRequest.name == header.name) {
                        continue@loop
                    }
                }
            }
            defaultHeaders.add(header)
        }


        // Skip default Accept-Encoding headers and any default header whose value is gzip.
        val defaultHeadersWithoutGzip = ArrayList<Header>()
        for (header in defaultHeaders) {
            if (header.name != "Accept-Encoding" && header.value != "gzip") {
                defaultHeadersWithoutGzip.add(header)
            }
        }

        // Without an explicit default Accept-Encoding, OkHttp adds its own gzip negotiation and
        // decompresses the body transparently.
        for (header in defaultHeadersWithoutGzip) {
            okRequest.addHeader(header.name, header.value)
        }

        // Request headers go in after the defaults through addHeader, so a name repeated in the
        // request is sent every time it appears.
        if (requestHeaders != null) {
            for (header in requestHeaders.entries) {
                okRequest.addHeader(header.name, header.value)
            }
        }
        // With useCaches false, the response comes from the network even when a cached copy
        // exists.
        if (!request.useCaches) {
            okRequest.cacheControl(CacheControl.FORCE_NETWORK)
        }

        // This is a blocking call; network failures surface as IOException from execute.
        val responseFromServer = client.newCall(okRequest.build()).execute()
        val body = responseFromServer.body
        val headersFromServer = responseFromServer.headers

        val emptyArray = arrayOf<Pair<String, String>>()
        // The Headers2 starts empty and its entries list is filled directly, which keeps the
        // server's order and any duplicate names.
        val headersForResponse = Headers2(*emptyArray)

        val headersForResponseEntries = headersForResponse.entries

        val headerFromServerSize = headersFromServer.size

        for (i in 0 until headerFromServerSize) {
            val name = headersFromServer.name(i)
            val value = headersFromServer.value(i)

            headersForResponseEntries.add(Header(name, value))
        }

        // This is the URL of the final response after any redirects OkHttp followed, so it can
        // differ from request.url.
        val url = responseFromServer.request.url.toString()
        val statusCode = responseFromServer.code

        var inputStream: InputStream

        if (body != null) {
            inputStream = body.byteStream()
            val contentTypeFromResponse = run {
                // The search runs backwards, so when several Content-Type headers exist the last
                // one wins; the name match ignores case.
                val iterator = headersForResponseEntries.listIterator(headersForResponseEntries.size)
                var header: Header? = null
                while (iterator.hasPrevious()) {
                    val candidate = iterator.previous()
                    if (candidate.name.lowercase(Locale.getDefault()) == "Content-Type".lowercase()) {
                        header = candidate
                        break
                    }
                }
                val lower = header?.value
                lower
            }
            return Response2(url, statusCode, headersForResponse, ResponseBody2(inputStream, contentTypeFromResponse))
        } else {
            // A missing body becomes an empty stream with no content type, so callers still
            // receive a readable body.
            val emptyByteArray = "".toByteArray()
            inputStream = ByteArrayInputStream(emptyByteArray)
            return Response2(url, statusCode, headersForResponse, ResponseBody2(inputStream, null))
        }
    }
}
