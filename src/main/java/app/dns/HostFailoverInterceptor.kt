/*
 * Sends each request to a chosen server base URL instead of the request's own host, and falls back
 * to a speed race when that fails. It first tries the saved default server, or else the last
 * server that worked. If that attempt throws, the failure goes to RouteManager.ioCallback. The
 * interceptor then races all candidates through walkV2, retries on the fastest one and saves it as
 * the last server. If no attempt returns a response, it throws ApiException.
 */
package app.dns

import app.api.ApiException
import app.util2.Logger2
import okhttp3.Interceptor
import okhttp3.Response
import kotlinx.coroutines.runBlocking

class HostFailoverInterceptor : Interceptor {

    val urlPattern = "https?://[\\w\\-\\.\\:]+/".toRegex()

    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()
        // useCdn is only written to the log below.
        val useCdn = original.headers.contains("" to "1")

        // 原始url
        val url = original.url
        val newBuilder = original.newBuilder().url(url)
        val apiPath = url.toString().replace(urlPattern, "")

        val defaultLogic = AppPrefs.store.get("mDefaultLogic", "", null) as String
        // A saved default server takes priority over the last successful one.
        val logic = if (defaultLogic.isEmpty()) {
            AppPrefs.store.get("mLastLogic", "", null) as String
        } else {
            defaultLogic
        }

        // 先试首发
        if (logic.isNotEmpty()) {
            // Only an exception from proceed triggers failover. An HTTP error status such as 500
            // returns normally and is passed back as is.
            try {
                return chain.proceed(newBuilder.url("${logic.trimEnd(*charArrayOf())}/$apiPath").build())
            } catch (e: Throwable) {
                e.printStackTrace()
                RouteManager.ioCallback.invoke(logic, e.toString())
            }
        }

        val triedLines = mutableSetOf(logic)
        // 去重
        val walkLine = (listOf(logic) + RouteManager.getLogicServers()).toList().distinct()

        val response: Response? = run fast@{
            if (walkLine.isNotEmpty()) {
                // 优选最快响应
                val fastLine = runBlocking {
                    // runBlocking holds the OkHttp calling thread until the race finishes.
                    walkV2(walkLine)
                }
                Logger2.log("eLine ======>>>>>> sdk walkV2 fast useCdn=${useCdn}" + "" + "${walkLine.size} | has=${fastLine != null}")

                if (fastLine != null) {
                    try {
                        val fastResponse = chain.proceed(newBuilder.url("${fastLine.trimEnd(*charArrayOf())}/$apiPath").build())
                        Logger2.log("======>>>>>>sb sub2 set ${triedLines.size}")
                        // Only the race winner that actually answered is saved, so the next
                        // request tries it first when no default is set.
                        RouteManager.setLastLogicServer(fastLine)
                        return@fast fastResponse
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        RouteManager.ioCallback.invoke(fastLine, e.toString())
                    }
                }
            }
            Logger2.log("eLine ======>>>>>> sdk walkV2 fast fail")
            null
        }

        if (response == null) {
            throw ApiException("")
        }
        Logger2.log("eLine ======>>>>>> sdk req = over init")
        return response
    }
}
