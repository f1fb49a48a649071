/*
 * Runs the area and logo lookup for one key on the IO dispatcher, suspending the caller until it
 * finishes.
 */
package app.apk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AreaLoadTask(private val key: String) {
    suspend fun load() {
        return withContext(Dispatchers.IO) {
            val key = this@AreaLoadTask.key
            AreaLogoLoader(key).load()
        }
    }
}
