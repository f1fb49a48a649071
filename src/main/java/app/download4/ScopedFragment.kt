/*
 * Gives a fragment a coroutine scope on the main dispatcher, backed by one SupervisorJob so that a
 * failing child does not cancel its siblings.
 */
package app.download4

import androidx.fragment.app.Fragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

abstract class ScopedFragment : Fragment(), CoroutineScope {

    val job: CompletableJob = SupervisorJob()

    final override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        super.onDestroy()
        // Only the current children are cancelled; the job itself stays active.
        coroutineContext.cancelChildren()
    }

}
