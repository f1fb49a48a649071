/*
 * Runs one download at a time on a fresh thread. download takes DownloadTaskBuilder.current,
 * streams its URL into a file under cacheDir with OkHttp, and posts start, progress, downloaded or
 * error to the main thread. The task's listeners hear each event first, then callback.
 */
package download

import android.app.Application
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

/** Downloads the APK of the last [DownloadTaskBuilder] into [cacheDir], reporting to its listeners. */
class DownloadManager {
    lateinit var application: Application
    var debugEnabled = false
    var maxTasks = 1
    var threadPoolSize = 1
    /**
     * Both timeouts are in milliseconds.
     */
    var connectTimeout = 15_000
    var readTimeout = 30_000
    var cacheDir = ""
    var retryCount = 0
    var retryDelay = 0L
    /**
     * When set, it is sent as User-Agent. An entry of the same name in headers replaces it,
     * because headers are applied afterwards.
     */
    var userAgent: String? = null
    var headers: Map<String, String> = emptyMap()
    var callback: DownloadCallback? = null
    var showNotification = true
    var notificationIcon = 0
    var notificationTitle: String? = null
    var autoRetry = false
    var wifiOnly = false
    var resumeEnabled = false
    var checksumEnabled = false
    var logger: Any? = null
    var interceptor: Interceptor? = null
    /** Class of the activity whose tasks wait here; its destruction clears [pendingTasks]. */
    var targetClassName: String? = null
    val pendingTasks = mutableListOf<DownloadTaskBuilder>()

    @Volatile
    private var running = false
    private val main = Handler(Looper.getMainLooper())

    fun start() = download()

    fun download() {
        // Nothing happens when no builder has been created yet.
        val task = DownloadTaskBuilder.current ?: return
        if (running) return
        running = true
        // The list is copied now, so listeners added to the task later do not hear this download.
        val listeners = task.listeners.toList() + listOfNotNull(callback)
        // Events run on the main looper, and each one reaches every listener in list order.
        fun post(event: (DownloadCallback) -> Unit) = main.post { listeners.forEach(event) }
        post { it.start() }
        Thread {
            try {
                val client = OkHttpClient.Builder().connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
                    .apply { interceptor?.let { addInterceptor(it) } }.build()
                val request = Request.Builder().url(task.url).apply {
                    userAgent?.let { header("User-Agent", it) }
                    headers.forEach { (k, v) -> header(k, v) }
                }.build()
                val file = File(cacheDir, task.fileName)
                file.parentFile?.mkdirs()
                client.newCall(request).execute().use { response ->
                    val body = response.body
                    // A non-2xx status ends in error, for example "HTTP 404".
                    if (!response.isSuccessful || body == null) throw RuntimeException("HTTP ${response.code}")
                    // OkHttp gives -1 when the server sends no length.
                    val length = body.contentLength().toInt()
                    var position = 0
                    var reported = -1
                    file.outputStream().use { out ->
                        body.byteStream().use { input ->
                            val buffer = ByteArray(8192)
                            var len = input.read(buffer)
                            while (len != -1) {
                                out.write(buffer, 0, len)
                                position += len
                                // Progress is reported only when the whole percent changes: for a
                                // 200,000-byte body, a first 8,192-byte read gives 4%. With an
                                // unknown length the percent stays -1, equal to the initial
                                // reported value, so no progress is posted. The Long product
                                // avoids Int overflow above about 21 MB.
                                val percent = if (length > 0) (position * 100L / length).toInt() else -1
                                if (percent != reported) {
                                    reported = percent
                                    // Copies position, because position keeps changing while the
                                    // posted lambda waits for the main thread.
                                    val p = position
                                    post { it.progress(length, p) }
                                }
                                len = input.read(buffer)
                            }
                        }
                    }
                }
                post { it.downloaded(file) }
            } catch (e: Exception) {
                post { it.error(e) }
            } finally {
                // Cleared after downloaded or error has been posted, whichever path ran.
                running = false
            }
        }.start()
    }

    companion object {
        @Volatile
        var instance: DownloadManager? = null
    }
}
