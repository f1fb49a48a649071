/*
 * Pings all hosts concurrently and returns the first result with a positive duration, or null.
 * Each host gets an async task in the caller's scope. A select loop waits for whichever pending
 * task finishes next. PingSelectContinuation removes that task from the queue, counts it and
 * filters its result. Tasks still running when a winner appears are cancelled in finally.
 */
package app.dns

import com.lornelix.common.data.HenPingResult
import app.util2.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.selects.select
import kotlin.jvm.internal.Ref
import java.util.concurrent.ConcurrentLinkedQueue

class PingRaceLambda(val hosts: ArrayList<String>) {

    public final suspend fun invoke(scope: CoroutineScope): HenPingResult? {
        Logger2.log("ePings start - " + hosts.size)
        val deferreds = hosts.map { host ->
            scope.async {
                PingHostLambda(host).invoke(this)
            }
        }
        val queue = ConcurrentLinkedQueue(deferreds)
        var result: HenPingResult? = null
        try {
            val counter = Ref.IntRef()
            // The loop ends at the first valid result or once every task has been counted.
            // Example: three hosts answering with durations 0, 0 and 40 give null, null, then the
            // 40 ms result.
            while (result == null && !queue.isEmpty() && counter.element < hosts.size) {
                // If an awaited ping throws, select rethrows it; the catch below then ends the
                // race and result is still null.
                result = select<HenPingResult?> {
                    queue.forEach { deferred ->
                        deferred.onAwait {
                            PingSelectContinuation(queue, deferred, counter)
                                .invokeSuspend(it)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // 出错时返回当前结果
        } finally {
            // Only unfinished pings are cancelled, so losing hosts stop using the network.
            deferreds.forEach {
                if (!it.isCompleted) {
                    it.cancel()
                }
            }
        }
        Logger2.log("ePings end  - " + (result != null))
        return result
    }
}
