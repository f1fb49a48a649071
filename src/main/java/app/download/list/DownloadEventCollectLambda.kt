/*
 * Suspends indefinitely collecting the shared flow, passing every emitted value to a kind-0
 * collector, which reloads the fragment's list.
 */
package app.download.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class DownloadEventCollectLambda(
    private val scope: CoroutineScope,
    private val flow: MutableSharedFlow<Any>,
    private val fragment: DownloadListFragment
) {
                suspend fun invoke() {
        flow.collect(DownloadFlowCollector(scope,fragment, 0))
    }


}
