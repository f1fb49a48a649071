/*
 * Ties a main-thread scope to one job, so cancelling job cancels every coroutine launched in
 * scope.
 */
package app.apk

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class CoroutineHolder {
    val job : CompletableJob = Job()
    val scope = CoroutineScope( Dispatchers.Main + job)
}
