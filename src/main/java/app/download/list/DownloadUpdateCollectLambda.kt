/*
 * Suspends indefinitely collecting the update shared flow; its kind-1 collector redraws only the
 * row registered for each emitted DownloadFileInfo.
 */
package app.download.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class DownloadUpdateCollectLambda(
    private val scope: CoroutineScope,
    private val flow: MutableSharedFlow<Any>,
    private val fragment: DownloadListFragment
) {
                suspend fun invoke() {
        flow.collect(DownloadFlowCollector(scope,fragment, 1))
    }

}
