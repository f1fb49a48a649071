/*
 * Failure handler for an event upload. It logs the throwable and then appends the failed event,
 * with its timestamp and ext, to the HenEventList stored under "mHenEvent", so the next upload can
 * resend it.
 */
package eventlog

import app.event.HenEventHolder
import app.util2.Logger2
import com.lornelix.conduit.data.HenEvent
import com.lornelix.conduit.data.HenEventList

class EventAppendCallback(
    val eventId: String,
    val timestamp: Long,
    val ext: String
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Logger2.log("api = $throwable")
        val mHenEventHolder = HenEventHolder.lazyStorage
        val mHenEvent =
            mHenEventHolder.value.get(
                    "mHenEvent",
                    HenEventList(),
                    HenEventList::class
                )
                .list
        // Keep failed events for a later upload, up to a small cap
        if (mHenEvent.size <= 15) {
            // The size check lets the list reach 16 entries, because a list of 15 still passes.
            // Later failures are dropped.
            val mHenEvent2 = HenEventList(mHenEvent + HenEvent(eventId, timestamp, ext))
            mHenEventHolder.value.put(mHenEvent2, "mHenEvent")
        }
    }
}
