package app.core

import android.content.Context
import app.cache.AppSettings
import app.converter.ConverterHolder
import app.converter.ResponseConverter
import app.error.ErrorCallbacks
import app.error.ErrorHandler
import app.error.ResponseHeaderInterceptor
import app.net.tracking.CallTrackingInterceptor
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.OkHttpClient

// Global network and application state
object AppGlobals {
    @JvmField var baseUrl = ""
    @JvmField var settings: AppSettings? = null
    lateinit var app: Context
    /**
     * CallTrackingInterceptor is an object, so contains compares the single instance; a fresh
     * builder has no interceptors, so it is added once per built client.
     */
    @JvmField var httpClient = OkHttpClient.Builder().apply {
        // Register the tracking interceptor only once
        if (!interceptors().contains(CallTrackingInterceptor)) {
            addInterceptor(CallTrackingInterceptor)
        }
    }.build()
    @JvmField var loggingEnabled = true
    @JvmField var logTag = "NET_LOG"
    /**
     * A concurrent queue lets entries be added and drained from different threads without locking.
     */
    @JvmField val pendingLogs = ConcurrentLinkedQueue<Any>()

    @JvmField var dispatcher: ResponseConverter = ConverterHolder
    @JvmField var cacheStore: ResponseHeaderInterceptor = ErrorCallbacks.defaultInterceptor
    @JvmField var converter: ErrorHandler = ErrorCallbacks.defaultHandler
}
