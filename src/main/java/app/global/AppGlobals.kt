/*
 * Holds process-wide values: the application instance, version and channel strings, a shared
 * MmkvStorage, the app id and key, and three lazily computed strings. app must be assigned before
 * getApplication() or application() is called, otherwise lateinit access throws.
 */
package app.global

import app.browser.ValueProvider
import app.storage.MmkvStorage
import com.telrilix.securebrowser.ppa.AndroidApplication
import android.app.Application
import kotlin.lazy

object AppGlobals {
    lateinit var app: AndroidApplication
    var version = ""
    var channel = ""

    val helper = MmkvStorage()

    fun getApplication(): Application {
        return app
    }

    fun application(): Application = app

    // Set at start (AppBase); the event-log signature is keyed with the app key.
    var appId = ""
    var appKey = ""
    /**
     * Reads appKey on every access, so it is an empty string until appKey is assigned.
     */
    val signKey: String get() = appKey

    /**
     * Typed views over the untyped lazies below; the cast is unchecked, so a ValueProvider
     * yielding a non-String fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    val packageName: Lazy<String> get() = lazyFirst as Lazy<String>
    @Suppress("UNCHECKED_CAST")
    val appVersion: Lazy<String> get() = lazySecond as Lazy<String>
    @Suppress("UNCHECKED_CAST")
    val userAgent: Lazy<String> get() = lazyThird as Lazy<String>

    val lazyFirst: Lazy<Any?> = lazy(ValueProvider(2))
    val lazySecond: Lazy<Any?> = lazy(ValueProvider(3))
    val lazyThird: Lazy<Any?> = lazy(ValueProvider(4))

}
