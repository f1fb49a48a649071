/*
 * Pairs an event store with a scheduler that takes a backend, an attempt number and a force flag.
 */
package scheduling

import eventstore.EventStore
import transport.TransportContext

fun interface WorkScheduler {
    fun schedule(context: TransportContext, attempt: Int, force: Boolean)
}

/** Schedules an upload for every backend that still has stored events. */
class PendingEventScheduler(val eventStore: EventStore, val workScheduler: WorkScheduler)
