/*
 * Persists the crash log string in the default preferences store through crashLog.
 */
package app.apk

import app.kvstore.KvStore
import app.kvstore.TypedKvProperty

object CrashLogStore : KvStore by DefaultPreferences.store {

    private val prefs = TypedKvProperty<String>(DefaultPreferences.store, "", 0)
    var crashLog by prefs
}
