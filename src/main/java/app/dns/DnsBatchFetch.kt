/*
 * Resolves TXT records for each "dns"-typed entry of LineManager.domainList in parallel, with one
 * async child per domain in the receiver scope. Each child yields a HenResponseLine holding the
 * domain, an elapsed time or a negative status, and decoded lines sorted by BaseComparator(4).
 * awaitAll keeps the results in domainList order.
 */
package app.dns

import android.os.Build
import app.graphics.BaseComparator
import app.util2.Logger2
import com.lornelix.common.data.HenDomainTxtItem
import com.lornelix.common.data.HenResponseLine
import config.NetConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.xbill.DNS.Lookup
import org.xbill.DNS.SimpleResolver
import org.xbill.DNS.TextParseException
import org.xbill.DNS.Type

internal suspend fun CoroutineScope.dnsBatchFetch(): List<HenResponseLine> {
    // Returning from inside also skips all async setup when no entry is typed "dns".
    val domainList: List<HenDomainTxtItem> = LineManager.domainList.filter { it.type == "dns" }.also {
        if (it.isEmpty()) {
            return emptyList()
        }
    }

    val defList = ArrayList<Deferred<HenResponseLine>>(domainList.size)

    domainList.forEach { listItem ->
        defList.add(async {
            val nx = listItem.domain
            // Holds the start time until a successful answer. Failures keep negative codes: -100
            // for an unsuccessful lookup, -1 for null answers, -200 for an unparsable name.
            var rtt = System.currentTimeMillis()
            try {
                val lookup = Lookup(nx, Type.TXT)
                // Below O the Lookup keeps its default resolver. Otherwise each domain gets one
                // random address from the list, with NetConfig's timeout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val dnsArr = listOf(
                        "119.29.29.29", "119.28.28.28", "223.5.5.5",
                        "223.6.6.6", "180.76.76.76", "114.114.114.114", "114.114.115.115"
                    )
                    val resolver = NetConfig.resolver(dnsArr.shuffled().first())
                    resolver.setTimeout(NetConfig.timeout())
                    lookup.setResolver(resolver)
                }

                val ansList = lookup.run()
                if (lookup.result != Lookup.SUCCESSFUL) {
                    return@async HenResponseLine(-100L, nx, emptyList())
                }
                if (ansList == null) {
                    return@async HenResponseLine(-1L, nx, emptyList())
                }

                rtt = System.currentTimeMillis() - rtt

                val recordList = ansList.mapNotNull { it }
                // Rdata "a b" "c" loses its quotes and splits into tokens a, b and c, each decoded
                // on its own. Tokens that decodeLine rejects are dropped.
                val spanList = recordList.map { it.rdataToString().replace("\"", "") }.map { it.split(" ") }.flatMap { it.asIterable() }
                val decodedList = spanList.mapNotNull { span ->
                    LineManager.decodeLine(span)
                }
                val lineList = decodedList.sortedWith(BaseComparator(4))

                Logger2.log("eLine ======>>>>>> answer nx lines -> $rtt ${lineList.size}")

                HenResponseLine(rtt, nx, lineList)
            } catch (e: TextParseException) {
                e.printStackTrace()
                Logger2.log("eLine ======>>>>>> fetch nx fail ${e.message}")
                HenResponseLine(-200L, nx, emptyList())
            }
        })
    }
    val res = defList.awaitAll()
    Logger2.log("eLine ======>>>>>> pull ns list ${domainList.size} -> ${res.size}")
    return res
}
