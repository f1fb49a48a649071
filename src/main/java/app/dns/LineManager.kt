/*
 * Keeps the app's server lines and picks one to use. Lines come from AppPrefs under mLineList, and
 * lineUrls turns them into https URLs. raceLines pings them all at once and returns the first that
 * answers within three seconds, and updateLast records the chosen host and its line id.
 * fetchConfig loads remote config, sets useRemote (which domainList reads) and reports to
 * listener.
 */
package app.dns

import app.adapter.DispatchAdapter
import app.apk.BrowserHelper
import app.browser.HandlerSwitch
import app.util2.Logger2
import android.util.Base64
import com.lornelix.common.NativeHenUtil
import com.lornelix.common.data.HenConfig
import com.lornelix.common.data.HenDomainTxtItem
import com.lornelix.common.data.HenDomainTxtList
import com.lornelix.common.data.HenLineItem
import com.lornelix.common.data.HenLineList
import com.lornelix.common.data.HenNullResult
import com.lornelix.common.data.HenUser
import kotlin.reflect.typeOf
import kotlin.text.Charsets
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toJavaDuration
import app.network.JsonConfigLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlin.coroutines.suspendCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

object LineManager {
    var listener: BrowserHelper? = null
    val scope = MainScope()
    /**
     * Five-second connect, read and write timeouts bound every ping and request made on this
     * client.
     */
    val httpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(5.seconds.toJavaDuration())
            .readTimeout(5.seconds.toJavaDuration())
            .writeTimeout(5.seconds.toJavaDuration())
            .addInterceptor(DecryptInterceptor())
            .build()
    }
    /**
     * If building the derived client throws, for example when the first trust manager is not an
     * X509TrustManager, the plain httpClient is used.
     */
    val defaultLazy = lazy {
        try {
            SslConfigs.trustAll(httpClient.newBuilder()).build()
        } catch (_: Exception) {
            httpClient
        }
    }
    /**
     * Overwritten only by a successful config response with non-empty site_content; a null
     * need_remote counts as false.
     */
    var useRemote = true
    val callback = HandlerSwitch(1)

    fun updateLast(host: String) {
        if (host.length > 0) {
            AppPrefs.store.put(host, "mLastLogic")
        }
        val linkUrl = host.toHttpUrlOrNull() ?: return
        val match = lineList.find { it.logic == linkUrl.host }
        if (match != null) {
            AppPrefs.store.put(match.id, "mLastLineId")
            Logger2.log("eLine ======>>>>>> lastLineUrl = ${match.id}")
        }
    }

    /**
     * With hasLine false, only showMessage runs. Otherwise the config and user requests both start
     * before showMessage. A failed, unsuccessful or empty config result notifies the listener with
     * empty content and true.
     */
    fun fetchConfig(url: String, hasLine: Boolean) {
        if (hasLine) {
            Logger2.log("config = init")
            val request = ApiRequest(
                "GET",
                "https://api.lines.example/cache/config.capi",
                typeOf<HenNullResult<HenConfig>>()
            )
            request.onSuccess = { result ->
                val resp = result as HenNullResult<*>
                val data = resp.data as HenConfig?
                JsonConfigLambda(3).invoke(resp)
                if (resp.isSuccess && data != null && data.site_content.length > 0) {
                    Logger2.log("config api ns = ${data.need_remote}")
                    useRemote = data.need_remote == true
                    listener?.notifyConfig(data.site_content, data.need_pay == true)
                } else {
                    listener?.notifyConfig("", true)
                }
            }
            request.onFailure = {
                listener?.notifyConfig("", true)
            }
            request.execute()
            ApiRequest("GET", "https://api.lines.example/cache/user.capi", typeOf<HenNullResult<HenUser>>()).apply {
                onSuccess = JsonConfigLambda(9)
                onFailure = { JsonConfigLambda(10).invoke(it) }
            }.execute()
        }
        listener?.showMessage(url)
    }

    /**
     * The remote list wins only while it is non-empty and useRemote is true; otherwise the local
     * list is returned, even if empty.
     */
    val domainList: List<HenDomainTxtItem> get() {
        return if (AppPrefs.store.get("mTxtRemote", HenDomainTxtList()).list.isNotEmpty() && useRemote) {
            Logger2.log("eLine ======>>>>>> pull ns remote")
            AppPrefs.store.get("mTxtRemote", HenDomainTxtList()).list
        } else {
            AppPrefs.store.get("mTxtLocal", HenDomainTxtList()).list
        }
    }

    /**
     * Sends a HEAD to the heartbeat path; the coroutine resumes only when DispatchAdapter resumes
     * the continuation.
     */
    suspend fun pingHost(host: String): Boolean {
        return suspendCoroutine {
            httpClient.newCall(Request.Builder().url("${host.trimEnd(*charArrayOf())}/cache/heartbeat.check").head().build()).enqueue(DispatchAdapter(it, 12))
        }
    }

    suspend fun findFastestLine() = withContext(Dispatchers.IO) {
        raceLines(lineUrls)
    }

    /**
     * Holds at most one entry, the stored mLastLogic value.
     */
    val lastLogicList: List<String>
        get() {
            if ((AppPrefs.store.get("mLastLogic", "") as String).length == 0) {
                return listOf()
            }
            return listOf(AppPrefs.store.get("mLastLogic", "") as String)
                .filter { it.isNotEmpty() }
        }

    val lineList: List<HenLineItem> get() = AppPrefs.store.get("mLineList", HenLineList()).list

    val lineUrls: List<String> get() = lineList.map { "https://${it.logic.trimEnd(*charArrayOf())}" }

    /**
     * Decodes Base64 without wrapping, passes it to NativeHenUtil.decode and splits the UTF-8 text
     * on commas. For example, a,b,c,d yields HenLineItem(a, b, c). Fewer than three fields, empty
     * input or malformed Base64 give null.
     */
    fun decodeLine(content: String): HenLineItem? {
        if (content.length == 0) {
            return null
        }
        return try {
            val decoded = NativeHenUtil.decode(Base64.decode(content.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
                ?: return null
            val text = String(decoded, Charsets.UTF_8)
            var item: HenLineItem? = null
            if (text.length != 0) {
                // expected format: three comma-separated fields
                val parts = text.split(",")
                if (parts.size >= 3) {
                    item = HenLineItem(parts[0], parts[1], parts[2])
                }
            }
            item
        } catch (e: Exception) {
            Logger2.log("eLine ======>>>>>>  code err ${e.message}")
            return null
        }
    }

    suspend fun boolApiCheck(): Boolean = checkInitRunner()

    suspend fun seekValidLine(): Boolean = lineSelectRunner()

    suspend fun runOnIo() = withContext(Dispatchers.IO) { dnsBatchFetch() }

    suspend fun CoroutineScope.downloadStartLambda() = dohBatchFetch()

    fun selectLine(url: String) = updateLast(url)

    val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }

    suspend fun raceLines(lines: List<String>): String? {
        // This is a rendezvous channel, so every successful ping after the winner blocks in send
        // until finally cancels its job.
        val channel = Channel<String>()
        val jobs = lines.map { line ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (pingHost(line)) {
                        channel.send(line)
                    }
                } catch (_: Exception) {
                }
            }
        }
        return try {
            // Null when nothing answers within three seconds, which includes an empty list.
            withTimeoutOrNull(3.seconds) {
                select<String> {
                    channel.onReceive { it }
                }
            }
        } finally {
            jobs.forEach { it.cancel() }
        }
    }

}
