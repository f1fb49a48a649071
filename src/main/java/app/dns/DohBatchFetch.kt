/*
 * Fetches TXT answers over HTTP for every LineManager.domainList entry in parallel, with one async
 * child per domain and one HenResponseLine per entry in list order. Each child builds a URL and
 * runs a blocking OkHttp call. It decodes the JSON body into HenDohResponse and turns each answer
 * into lines sorted by BaseComparator(5).
 */
package app.dns

import app.graphics.BaseComparator
import app.util2.Logger2
import com.lornelix.common.data.HenDohResponse
import com.lornelix.common.data.HenDomainTxtItem
import com.lornelix.common.data.HenResponseLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.Request

internal suspend fun CoroutineScope.dohBatchFetch(): List<HenResponseLine> {
    // Unlike the DNS path, entries of every type are fetched here.
    val initList: List<HenDomainTxtItem> = LineManager.domainList.ifEmpty { return emptyList() }

    val defList = ArrayList<Deferred<HenResponseLine>>(initList.size)
    initList.forEach { domainItem ->
        defList.add(async {
            val nx = domainItem.domain
            // A "dns" entry fills a randomly chosen resolver URL template with its domain. Any
            // other entry is requested as a URL itself.
            val url = if (domainItem.type == "dns") {
                String.format(DohConfig.resolverUrls.shuffled().first(), nx)
            } else {
                nx
            }
            // Start timestamp, replaced by the elapsed time only once an answer is decoded.
            var rtt = System.currentTimeMillis()
            try {
                val call = LineManager.httpClient.newCall(Request.Builder().url(url).build())
                val okRes = call.execute()
                if (okRes.isSuccessful.not()) {
                    Logger2.log("eLine ======>>>>>> answer oh lines -> ${okRes.code}->${okRes.message}")
                    return@async HenResponseLine(-100L, nx, emptyList())
                }

                val body = okRes.body?.string()
                if (body != null) {
                    val dnsRes = LineManager.json.decodeFromString(HenDohResponse.serializer(), body)

                    // An unsuccessful DNS status and an empty Answer list both give -1, while a
                    // non-2xx HTTP status gives -100.
                    if (dnsRes.isSuccess().not()) {
                        return@async HenResponseLine(-1L, nx, emptyList())
                    }

                    val answer = dnsRes.Answer

                    if (answer.isEmpty()) {
                        return@async HenResponseLine(-1L, nx, emptyList())
                    }

                    rtt = System.currentTimeMillis() - rtt
                    // Each answer's data is decoded whole after quote removal, without the space
                    // splitting that the DNS path applies.
                    val decodedList = answer.mapNotNull { ans ->
                        LineManager.decodeLine(ans.data.replace("\"", ""))
                    }
                    val lineList = decodedList.sortedWith(BaseComparator(5))

                    Logger2.log("eLine ======>>>>>> answer oh lines -> $rtt ${lineList.size}")

                    return@async HenResponseLine(rtt, nx, lineList)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                Logger2.log("eLine ======>>>>>> fetch oh fail ${t.message}")
            }
            // Reached on a null body or any thrown error, giving -200.
            HenResponseLine(-200L, nx, emptyList())
        })
    }

    val res = defList.awaitAll()
    Logger2.log("eLine ======>>>>>> pull oh list ${initList.size} - ${res.size}")
    return res
}
