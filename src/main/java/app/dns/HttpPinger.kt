/*
 * Sends an HTTP HEAD request to the domain's heartbeat path and returns its round-trip time in
 * milliseconds, or a negative code on failure, using one lazily created OkHttpClient that every
 * call shares.
 */
package app.dns

import app.util2.Logger2
import com.lornelix.common.data.HenPingResult
import okhttp3.OkHttpClient
import okhttp3.Request

object HttpPinger {
    private val httpClient: Lazy<OkHttpClient> = lazy { OkHttpClient() }

    fun pingDomain(domain: String): HenPingResult {
        val pingResult = try {
            val url = domain.trimEnd(*charArrayOf()) + "/cache/heartbeat.check"
            val request = Request.Builder().url(url).head().build()
            val response = httpClient.value.newCall(request).execute()
            // -200 marks a non-2xx reply and -1000 marks any thrown error; callers count only
            // durations of zero or more as alive.
            if(response.isSuccessful) {
                (response.receivedResponseAtMillis - response.sentRequestAtMillis).toInt()
            } else {
                -200
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            -1000
        }
        Logger2.log("ePing req - end --> $pingResult")
        return HenPingResult(domain, pingResult)
    }
}
