package app.services

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import java.util.Collections

/** The references a cleaner thread watches, and the queue they arrive on once unreachable. */
class CleanerRegistry {
    @JvmField
    val queue = ReferenceQueue<Any>()

    @JvmField
    val references: MutableSet<PhantomCleanupRef> = Collections.synchronizedSet(HashSet())
}

/** A phantom reference registered in registry; cleanup belongs to it and is dropped with it. */
class PhantomCleanupRef(
    referent: Any,
    queue: ReferenceQueue<Any>,
    @JvmField val registry: MutableSet<PhantomCleanupRef>,
    @JvmField val cleanup: Runnable
) : PhantomReference<Any>(referent, queue)
