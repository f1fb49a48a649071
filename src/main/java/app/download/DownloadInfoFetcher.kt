/*
 * Probes a download URL with an HTTP HEAD request to learn its file name, MIME type, size and
 * range support before the download starts. The request carries the WebView cookie for the URL,
 * the referrer and a user agent. Response headers are reduced to a DownloadFileInfo2. Non-HTTP
 * URLs and I/O failures skip the probe and return defaults: a derived file name, octet-stream
 * type, length -1 and no ranges.
 */
package app.download

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.documentfile.provider.DocumentFile as DocumentRoot
import app.util2.ContentDispositionParser
import app.util3.resolveFileName
import com.telrilix.securebrowser.model.download.DownloadRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

object DownloadInfoFetcher {

    /**
     * A caller-supplied defaultFileName always wins over any name derived from the response or
     * URL.
     */
    fun fetch(
        context: Context,
        okHttpClient: OkHttpClient,
        root: DocumentRoot,
        url: String,
        request: DownloadRequest,
        defaultFileName: String?
    ): DownloadFileInfo2 {

        // Only http and https URLs get a HEAD probe; anything else goes straight to the
        // defaults below.
        if (url.toHttpUrlOrNull() != null) {
            try {
                val builder = Request.Builder()
                    .url(url)
                    .head()

                // cookie
                CookieManager.getInstance().getCookie(url)?.let {
                    if (it.isNotEmpty()) {
                        try {
                            builder.header("Cookie", it)
                        } catch (e: IllegalArgumentException) {
                            // OkHttp rejects header values with characters it won't send, such as
                            // non-ASCII text. Those values are retried percent-encoded instead of
                            // being dropped.
                            builder.header("Cookie", URLEncoder.encode(it, "UTF-8"))
                        }
                    }
                }

                // referer
                request.referrer?.let {
                    if (it.isNotEmpty()) {
                        try {
                            builder.header("Referer", it)
                        } catch (e: IllegalArgumentException) {
                            builder.header(
                                "Referer",
                                URLEncoder.encode(it, "UTF-8")
                            )
                        }
                    }
                }

                // The request's own user agent is preferred. Otherwise the WebView default is
                // used, so the server sees the same agent the page did.
                if (!request.userAgent.isNullOrEmpty()) {
                    try {
                        builder.header("User-Agent", request.userAgent!!)
                    } catch (e: IllegalArgumentException) {
                        builder.header(
                            "User-Agent",
                            URLEncoder.encode(request.userAgent!!, "UTF-8")
                        )
                    }
                } else {
                    val userAgent = WebSettings.getDefaultUserAgent(context)
                    if (userAgent != null && userAgent.isNotEmpty()) {
                        try {
                            builder.header("User-Agent", userAgent)
                        } catch (e: IllegalArgumentException) {
                            builder.header("User-Agent", URLEncoder.encode(userAgent, "UTF-8"))
                        }
                    }
                }

                val httpRequest = builder.build()

                // The derived client keeps the injected client's other settings but allows only
                // one second to connect, so a slow host quickly falls through to the defaults.
                val client = okHttpClient.newBuilder()
                    .connectTimeout(1, TimeUnit.SECONDS)
                    .build()

                val call = client.newCall(httpRequest)
                val response = call.execute()


                var mimeType = response.header("Content-Type")
                if (mimeType.isNullOrEmpty()) {
                    mimeType = "application/octet-stream"
                } else {
                    // Parameters are cut off, e.g. "text/html; charset=utf-8" becomes "text/html".
                    val semicolonIndex = mimeType.indexOf(';')
                    if (semicolonIndex > -1) {
                        mimeType = mimeType.substring(0, semicolonIndex)
                    }
                }

                // A header such as "; charset=x" is empty after the cut and needs the same
                // fallback.
                if (mimeType.isEmpty()) {
                    mimeType = "application/octet-stream"
                }

                val fileName = defaultFileName
                    ?: response.resolveFileName(
                        root,
                        url,
                        mimeType,
                        request.defaultExt
                    )

                val contentLengthHeader = response.header("Content-Length")
                // -1 means unknown. It stays -1 when the header is absent or not a number, e.g.
                // "abc".
                var contentLength = -1L
                if (contentLengthHeader != null) {
                    try {
                        contentLength = contentLengthHeader.toLong()
                    } catch (e: NumberFormatException) {
                    }
                }

                // Only the exact value "bytes" counts. "none" or a missing header gives false.
                val acceptRanges = response.header("Accept-Ranges") == "bytes"

                return DownloadFileInfo2(fileName, mimeType, contentLength, acceptRanges)
            } catch (e: IOException) {
                // fall back to the defaults below
            }
        }

        // Fallback when there is no HTTP URL or the probe threw an IOException. The name comes
        // from the URL alone, with no headers.
        val name =
            defaultFileName ?: ContentDispositionParser.parse(root, url, null, null, request.defaultExt)
        return DownloadFileInfo2(name, "application/octet-stream", -1L, false)
    }
}
