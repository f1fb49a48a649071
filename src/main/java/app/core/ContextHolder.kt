/*
 * Asks AppGlobals on every call; no application reference is cached here.
 */
package app.core

import android.app.Application
import app.global.AppGlobals

// The application, for code that has no context of its own (e.g. to read a string resource).
object ContextHolder {
    fun application(): Application = AppGlobals.getApplication()
}
