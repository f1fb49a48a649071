/*
 * Pings every domain in LineManager.lastLogicList at once and returns true only when none fails;
 * an empty list gives false.
 */
package app.dns

import app.util2.Logger2
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun checkInitRunner(): Boolean {
    return coroutineScope {
        Logger2.log("ePing checkInit ---- start")
        val logicList = LineManager.lastLogicList
        if (logicList.isEmpty()) return@coroutineScope false
        val result =
            coroutineScope {
                Logger2.log("ePing start - ${logicList.size}")
                logicList.map { async { HttpPinger.pingDomain(it) } }.awaitAll().also {
                    Logger2.log("ePing end  - ${it != null}")
                }
            }
        val aliveDomainNames = result.filter { it.duration >= 0 }
        // For example, three domains with durations 40, 55 and -1000 give two alive versus three,
        // so the check fails.
        val isAlive = logicList.size == aliveDomainNames.size
        Logger2.log("ePing checkInit ----" + "${logicList} -> $result")
        Logger2.log("ePing checkInit ---- false ${logicList.size} -> $isAlive")
        return@coroutineScope isAlive
    }
}
