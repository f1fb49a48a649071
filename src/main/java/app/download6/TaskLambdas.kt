/*
 * Small callables around DownloadTask: one starts it, one stops it, and a per-state emitter plus a
 * mapper build throttled progress streams from the task's flows.
 */
package app.download6

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import scopes.DownloadEvent
import scopes.DownloadingState

/** Runs the task: launched in the task's own scope once its listeners are in place. */
class DownloadCollector(private val task: DownloadTask, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * start returns at once; the download runs in its own job on the IO dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) = task.start()
}

/** Stops a running task (the list's pause button); what it wrote stays for a resume. */
class StartDownloadTask(private val task: DownloadTask) {
    /**
     * Suspends until the running job has finished cancelling.
     */
    suspend operator fun invoke() = task.stop()
}

/**
 * For each state: while bytes are arriving, (progress, state) every [interval] ms; else once.
 * Kinds 0 and 1 are the fast (list row) and slow (stored record) streams.
 */
class ProgressThrottle(continuation: Any?, private val task: DownloadTask, private val interval: Long, private val kind: Int) :
    suspend (FlowCollector<Pair<Progress, DownloadEvent>>, DownloadEvent) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Pair<Progress, DownloadEvent>>, state: DownloadEvent) {
        // Emits at once on every state, so states other than downloading are seen exactly once.
        collector.emit(task.progress.value to state)
        // state stays fixed within one call, so for DownloadingState the loop ends only when this
        // coroutine is cancelled.
        while (state is DownloadingState && currentCoroutineContext().isActive) {
            delay(interval)
            collector.emit(task.progress.value to state)
        }
    }
}

/** The progress half of a (progress, state) stream. */
class FlowCombiner(flow: Flow<Pair<Progress, DownloadEvent>>) : Flow<Progress> by flow.map({ it.first })
