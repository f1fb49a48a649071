package app.dns

import com.lornelix.common.data.HenPingResult
import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Ref
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Handles one ping completion inside the race's select. It removes the finished task from the
 * shared queue so the next select cannot pick it again. It also increments the shared counter and
 * passes the result on only when its duration is positive.
 */
class PingSelectContinuation(
    val queue: ConcurrentLinkedQueue<Deferred<HenPingResult>>,
    val deferred: Deferred<HenPingResult>,
    val counter: Ref.IntRef
) {

    public final fun invokeSuspend(result: HenPingResult): HenPingResult? {
        queue.remove(deferred)
        counter.element++
        // 时长无效的结果不算成功
        if (result.duration > 0) {
            return result
        } else {
            return null
        }
    }
}
