package app.global

import app.browser.ValueProvider
import app.storage.MmkvStorage
import com.telrilix.securebrowser.ppa.AndroidApplication
import android.app.Application
import kotlin.lazy

object AppGlobals {
    /**
     * Must be assigned before getApplication is called; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: AndroidApplication
    var version = ""
    var channel = ""

    val helper = MmkvStorage()

    fun getApplication(): Application {
        return app
    }

    val lazyFirst: Lazy<Any?> = lazy(ValueProvider(2))
    val lazySecond: Lazy<Any?> = lazy(ValueProvider(3))
    val lazyThird: Lazy<Any?> = lazy(ValueProvider(4))

}
