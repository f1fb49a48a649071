/*
 * Holds process-wide mutable state that the networking and UI code read and replace directly: base
 * URL, settings store, app context, a shared OkHttpClient, logging switches and queues, and
 * converter, error-callback, cache and dialog hooks. Nothing here orders or guards access beyond
 * the two concurrent queues.
 */
package app.core

import android.content.Context
import app.cache.DiskCacheStore
import app.convert.ConverterHolder
import app.convert.ResponseConverter
import app.dialogs.DialogFactory
import app.net.ErrorCallback
import app.net.tracking.CallTrackingInterceptor
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.Interceptor
import okhttp3.OkHttpClient

// Global network and application state
object AppGlobals {
    @JvmField var baseUrl = ""
    @JvmField var settings: DiskCacheStore? = null
    /**
     * lateinit, so it must be assigned before the first read, or that read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    /**
     * Built when the object is first touched. The contains check runs on a fresh builder, so the
     * tracking interceptor is added exactly once. A client assigned here later lacks it unless
     * that client adds it too.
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
     * A lock-free queue, so any thread may add or poll without outside locking.
     */
    @JvmField val pendingLogs = ConcurrentLinkedQueue<Any>()
    /** Calls in flight, weakly held (CallTrackingInterceptor). */
    @JvmField val runningCalls = ConcurrentLinkedQueue<java.lang.ref.WeakReference<okhttp3.Call>>()

    @JvmField var dispatcher: ResponseConverter = ConverterHolder
    @JvmField var cacheStore: Interceptor? = null
    @JvmField var converter: ErrorCallback = ErrorCallback.DEFAULT
    @JvmField var dialogFactory: DialogFactory? = null
}
