/*
 * Runs process over items on a fixed pool of worker coroutines and gathers the results. A producer
 * feeds input to the workers, which send each result to output, and the caller drains output until
 * it closes. Results arrive in completion order, so they are not matched to their input positions.
 */
package app.pipeline

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

suspend fun CoroutineScope.parallelMap(
    items: List<Any?>,
    workers: Int,
    dispatcher: CoroutineDispatcher,
    process: suspend CoroutineScope.(Any?) -> Any?
): List<Any?> {
    // Without this early return the counter could never reach zero items, output would never
    // close, and the drain loop would wait forever.
    if (items.isEmpty()) return emptyList()

    val input = Channel<Any?>()
    val output = Channel<Any?>()
    val counter = AtomicInteger(0)

    launch {
        items.forEach()
        { input.send(it) }
        input.close()
    }

    repeat(workers) {
        launch(dispatcher) {
            input.consumeEach { item ->
                val result = process(item)
                output.send(result)
                // Only the worker whose increment reaches items.size closes output, which ends the
                // for loop below; with three items, the third completed result closes it.
                if (counter.incrementAndGet() == items.size) {
                    output.close()
                }
            }
        }
    }

    val results = ArrayList<Any?>()
    for (result in output) {
        results.add(result)
    }
    return results
}
