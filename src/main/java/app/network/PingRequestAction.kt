package app.network

import app.http2.RequestBuilder
import com.telrilix.securebrowser.lrclib.Duckgo
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Configures a ping request to one host (kind 1): signs its path with the timestamp taken when the
 * pings started, the same way the config requests are signed.
 */
class PingRequestAction(val kind: Int, val url: String, val timestamp: Long) : (Any) -> Any? {
    override fun invoke(target: Any): Any? {
        val builder = target as RequestBuilder
        val path = url.toHttpUrlOrNull()?.encodedPath ?: url
        builder.addHeader("sign", Duckgo.signRequest(timestamp, path))
        builder.addHeader("timestamp", timestamp.toString())
        return Unit
    }
}
