/*
 * Thin front over LineManager for the stored lines and the last working one, plus a race that
 * picks the first line to answer.
 */
package app.dns

import app.util2.Logger2
import kotlinx.coroutines.coroutineScope

// Line servers the API client falls back to: the stored line list, the last good one, and the
// report of a line that failed.
object RouteManager {
    /**
     * Only logs the line and its error; nothing else reacts to a failure here.
     */
    val ioCallback: (String, String) -> Unit = { line, error ->
        Logger2.log("eLine ======>>>>>> line fail $line -> $error")
    }

    fun getLogicServers(): List<String> = LineManager.lineUrls

    fun setLastLogicServer(line: String) = LineManager.updateLast(line)
}

// Pings the lines at once and gives the first that answers, or null.
suspend fun walkV2(lines: List<String>): String? = coroutineScope {
    // Empty strings are dropped first, so they are never pinged.
    PingRaceLambda(ArrayList(lines.filter { it.isNotEmpty() })).invoke(this)?.url
}
