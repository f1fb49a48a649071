/*
 * Suspends indefinitely collecting the refresh shared flow, giving every value to a kind-2
 * collector, which casts it to a number and reloads the list.
 */
package app.download.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class DownloadRefreshCollectLambda(
    private val scope: CoroutineScope,
    private val flow: MutableSharedFlow<Any>,
    private val fragment: DownloadListFragment
) {
                suspend fun invoke() {
        flow.collect(DownloadFlowCollector(scope,fragment, 2))
    }

}
