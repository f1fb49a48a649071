/*
 * Application class that is also a CoroutineScope on the main dispatcher backed by a
 * SupervisorJob, and holds process-wide statics in its companion. setupHttpClient builds one
 * OkHttpClient with 10-second timeouts, a disk cache, logging and host-rewrite interceptors, a
 * cookie jar and, in debug with a host set, a SOCKS proxy. It then publishes that client and its
 * network helpers through AppGlobals, so other code must read them only after this call.
 * onTrimMemory releases the ad-block provider under critical memory pressure.
 */
package com.telrilix.securebrowser.ppa

import app.apk.AppSettings
import app.apk.NetworkErrorHandler
import app.application.AppBase
import app.application.ImageLoaderConfig
import app.browser.ValueProvider
import app.cache.DiskCacheStore
import app.cookie.AppCookieJar
import app.core.AppGlobals
import app.diagnostics.LogInterceptor
import app.diagnostics.LogLevel
import app.diagnostics.LogLineBuilder
import app.net.tracking.CallTrackingInterceptor
import app.network.ApiResponseConverter
import app.network.HostRewriteInterceptor
import app.ui.LoadingDialogFactory
import app.ui2.ActivityStackHolder
import app.util2.AccountManager
import com.github.forjrking.image.glide.AppGlideModuleIml
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.OkHttpUtils
import org.adblockplus.libadblockplus.android.settings.AdblockHelper

class AndroidApplication : AppBase(), CoroutineScope {

    companion object {
        /**
         * Must be assigned before it is first read, or Kotlin throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: AndroidApplication

        var cookieJar: AppCookieJar? = null

        var activityStackHolder: ActivityStackHolder? = null

        @JvmField
        var activityStack: MutableList<com.telrilix.securebrowser.model.BrowserTabItem> = mutableListOf()

        /**
         * The initializer runs once, on first access of value; Kotlin's default lazy mode
         * synchronizes that first run.
         */
        val httpClientLazy = lazy(ValueProvider(27))
    }

    var activeCount = 0

    /**
     * isDebug decides whether the SOCKS proxy is used, and it is also copied into
     * AppSettings.isConnectLeapVPN and ImageLoaderConfig.
     */
    fun setupHttpClient(isDebug: Boolean) {
        fun createOkHttpClientBuilder(): OkHttpClient.Builder {
            return OkHttpClient.Builder().apply {
                val timeoutMillis = 10
                val timeoutUnit = TimeUnit.SECONDS
                // 连接超时
                connectTimeout(timeoutMillis.toLong(), timeoutUnit)
                // 读取超时
                readTimeout(timeoutMillis.toLong(), timeoutUnit)
                // 写入超时
                writeTimeout(timeoutMillis.toLong(), timeoutUnit)
                // Response cache in the app cache directory, capped at 134217728 bytes, which is
                // 128 × 1024 × 1024, or 128 MiB.
                val cache = Cache(AccountManager.getApp().cacheDir, 134217728L)
                cache(cache)
                val logBuilder = LogLineBuilder()
                logBuilder.metadata = HashMap()
                logBuilder.pendingSpan = HashMap<String, String>()
                logBuilder.logPriority = 4
                logBuilder.level = LogLevel.BASIC
                // Later assignments win, so the builder ends with level NONE and logPriority 3.
                logBuilder.level = LogLevel.NONE
                logBuilder.logPriority = 3
                logBuilder.metadata["platform"] = 1.toString()
                logBuilder.metadata["package_name"] = "com.telrilix.securebrowser"
                addInterceptor(LogInterceptor(logBuilder))
                addInterceptor(HostRewriteInterceptor())
                cookieJar(AppCookieJar(AccountManager.getApp()))
                val settings = app.apk.AppSettings
                val proxyHost = settings.proxyAddress2
                // The proxy is set only when both conditions hold; for example, isDebug false with
                // a host stored still gives a direct connection.
                if (isDebug && proxyHost.isNotEmpty()) {
                    val proxyPort = settings.proxyPort2
                    // SOCKS代理类型
                    val proxyType = Proxy.Type.SOCKS
                    // 创建InetSocketAddress对象
                    val proxyAddress = InetSocketAddress(proxyHost, proxyPort)
                    // 创建Proxy对象
                    val proxyIns = Proxy(proxyType, proxyAddress)
                    proxy(proxyIns)
                }
            }
        }

        val builder = createOkHttpClientBuilder()
        AppGlobals.loggingEnabled = false
        AppGlobals.dispatcher = ApiResponseConverter()
        AppGlobals.dialogFactory = LoadingDialogFactory(7)
        AppGlobals.converter = NetworkErrorHandler()
        AppGlobals.baseUrl = "https://api.example"
        AppGlobals.appContext = this
        // 请求跟踪拦截器只添加一次，构建前后各检查一次
        if (!builder.interceptors().contains(CallTrackingInterceptor)) {
            builder.addInterceptor(CallTrackingInterceptor)
        }
        var client = builder.build()
        if (!client.interceptors.contains(CallTrackingInterceptor)) {
            // newBuilder copies the client's settings, so the rebuilt client keeps the same cache,
            // timeouts and other interceptors.
            client = client.newBuilder().addInterceptor(CallTrackingInterceptor).build()
        }
        AppGlobals.httpClient = client
        // Null when the client has no cache. Here the cache was set above, so a DiskCacheStore
        // wraps what OkHttpUtils.diskLruCache derives from it.
        AppGlobals.settings = client.cache?.let { DiskCacheStore(OkHttpUtils.diskLruCache(it)) }

        AppSettings.isConnectLeapVPN = isDebug
        AppSettings.apply {
            // When isClickSysVPNClosed2 is true, isClickSysVPNClosed is reset to false; otherwise
            // neither flag changes.
            if (isClickSysVPNClosed2) {
                isClickSysVPNClosed = false
            } else {
                isClickSysVPNClosed2
            }
        }
        AppGlideModuleIml.a = ImageLoaderConfig(isDebug)
    }

    /**
     * As a getter, this reads job on each call, so job, which is declared below, is already
     * initialized whenever a coroutine needs the context. Under the SupervisorJob, a failing child
     * does not cancel its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    val job = SupervisorJob()

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        when (level) {
            // Only RUNNING_CRITICAL releases the provider, and only after isInit confirms
            // AdblockHelper was initialized.
            TRIM_MEMORY_RUNNING_CRITICAL -> {
                if (AdblockHelper.get().isInit()) {
                    AdblockHelper.get().provider.release()
                }
            }
        }
    }
}
