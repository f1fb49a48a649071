/*
 * Shares one main-looper Handler, created on first request under lazy's default synchronization.
 */
package handler

import android.os.Handler
import android.os.Looper

object AppHandler {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** One shared handler on the main looper. */
    @JvmStatic
    fun getMainHandler(): Handler = handler
}
