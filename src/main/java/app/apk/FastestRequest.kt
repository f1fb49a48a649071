package app.apk

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Returns the value of the first deferred in results to finish. The URL in each pair is not used
 * here.
 */
suspend fun CoroutineScope.fastestRequest(results: ArrayList<Pair<String, Deferred<Any?>>>, flag: Any?): Any? {
    val resultCompletion = CompletableDeferred<Any?>()
    // An empty list completes at once with an exception, so the await below throws
    // IllegalArgumentException instead of suspending.
    if (results.isEmpty()) {
        resultCompletion.completeExceptionally(IllegalArgumentException("Fastest is null or empty"))
    }
    val mutex = Mutex()
    results.forEach { (url, result) ->
        launch(Dispatchers.IO) {
            // A failed request is caught here and never completes the result, so a later success
            // can still win.
            result.runCatching {
                val res: Any? = result.await()
                // The first request to finish supplies the result
                mutex.withLock {
                    if (!resultCompletion.isCompleted) {
                        resultCompletion.complete(res)
                    }
                }
            }
        }
    }
    return resultCompletion.await()
}

/**
 * Races the (host, request) pairs: the result is the first answer together with its host. A failed
 * request loses (its wrapper runs outside the caller's scope); when all fail, the last failure
 * fails the caller's scope.
 */
class FastestRequest(
    private val tasks: List<Pair<String, Deferred<*>>>,
    private val tag: Any?,
    private val extra: Any?,
) : suspend (CoroutineScope) -> Pair<String, String> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Pair<String, String> {
        val tagged = tasks.mapTo(ArrayList()) { (host, request) ->
            Pair<String, Deferred<Any?>>(host, scope.async(SupervisorJob()) { Pair(request.await().toString(), host) })
        }
        scope.launch {
            tagged.forEach { it.second.join() }
            if (tagged.all { it.second.isCancelled }) tagged.last().second.await()
        }
        return scope.fastestRequest(tagged, tag) as Pair<String, String>
    }
}
