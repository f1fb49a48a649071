/*
 * Three names for the same application object; each reads AppGlobals.app on every call.
 */
package app.util2

import android.app.Application
import app.global.AppGlobals

/**
 * Access to the running application from code that holds no context.
 */
object AccountManager {
    @JvmStatic
    fun getApp(): Application = AppGlobals.app

    @JvmStatic
    fun application(): Application = AppGlobals.app

    val appHook: Application get() = AppGlobals.app
}
