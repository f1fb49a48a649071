/*
 * Holds the settings and target file of one APK download. Creating a builder makes it current, and
 * DownloadManager.download then fetches it.
 */
package download

import android.app.Application
import android.content.Context
import okhttp3.Interceptor

/** Settings of the APK downloader and the one file to fetch now: [url] saved as [fileName]. */
class DownloadTaskBuilder(context: Context) {
    val application: Application = context.applicationContext as Application
    var debugEnabled = false
    var maxTasks = 1
    var threadPoolSize = 1
    var connectTimeout = 15_000
    var readTimeout = 30_000
    /**
     * Uses the external cache when available, otherwise the internal cache.
     */
    var cacheDir: String? = context.externalCacheDir?.path ?: context.cacheDir.path
    var retryCount = 0
    var retryDelay = 0L
    var userAgent: String? = null
    var headers: Map<String, String> = emptyMap()
    var showNotification = true
    var notificationIcon = 0
    var notificationTitle: String? = null
    var autoRetry = false
    var wifiOnly = false
    var resumeEnabled = false
    var checksumEnabled = false
    var logger: Any? = null
    var interceptor: Interceptor? = null

    var url = ""
    var fileName = ""
    var iconRes = 0
    var titleRes = 0
    val listeners = mutableListOf<DownloadCallback>()

    init {
        // Runs at construction, before url and fileName are set, so a download started in between
        // fetches the empty defaults. Each new builder replaces the previous one.
        current = this
    }

    companion object {
        /** The task built last; the shared manager downloads it. */
        @Volatile
        var current: DownloadTaskBuilder? = null
    }
}
