/*
 * Keeps progress listeners in a concurrent map keyed by URL, so lookups and removals can run on
 * any thread without extra locking. Two small holders pair a response body with its URL and a
 * count of bytes read.
 */
package progress

import java.util.concurrent.ConcurrentHashMap
import okhttp3.ResponseBody

/** Listeners of a download's progress (done, percent, bytes read, length), by URL. */
object ProgressListeners {
    private val listeners = ConcurrentHashMap<String, (Boolean, Int, Long, Long) -> Unit>()

    /**
     * Gives null when no listener is registered for the URL.
     */
    fun get(url: String): ((Boolean, Int, Long, Long) -> Unit)? = listeners[url]

    fun remove(url: String) {
        listeners.remove(url)
    }
}

/** A response body being read for url. */
class ProgressBody(val url: String, val responseBody: ResponseBody)

/** How far reading body has come. */
class ProgressUpdate(val body: ProgressBody, val bytesRead: Long)
