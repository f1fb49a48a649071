/*
 * Handles one of several racing requests. A success completes callbackResult with the result and
 * location while holding the mutex. A failure cancels this request and fails callbackResult only
 * when every entry in exceptions is cancelled, or the list is empty.
 */
package app.apk

import app.util2.Logger2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

suspend fun lockedCompletion(
    deferred: Deferred<String?>,
    lock: Mutex,
    exceptions: ArrayList<Pair<Exception?, Deferred<Any?>>>,
    callbackResult: CompletableDeferred<Pair<String?, String>>,
    serverUrl: Any?,
    location: String
) {
    try {
        val result = deferred.await()
        // complete ignores later calls, so only the first finisher's pair is kept.
        lock.withLock {
            Logger2.log(serverUrl?.toString())
            callbackResult.complete(Pair(result, location))
        }
    } catch (e: Exception) {
        deferred.cancel()
        // Fail the result only when no other request is still pending.
        if (exceptions.any { result -> !result.second.isCancelled }) {
            if (e !is CancellationException) {
                Logger2.log(e.toString())
            }
        } else {
            callbackResult.completeExceptionally(e)
        }
    }
}
