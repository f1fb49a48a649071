/*
 * Gives a ViewModel a coroutine scope on the main dispatcher, backed by one SupervisorJob so that
 * a failing child does not cancel its siblings.
 */
package app.download4

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

open class ScopedViewModel : ViewModel(), CoroutineScope {

    val job: CompletableJob = SupervisorJob()

    final override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    final override fun onCleared() {
        super.onCleared()
        // Only the current children are cancelled; the job itself stays active.
        coroutineContext.cancelChildren()
    }

}
