/*
 * Reacts to values from the download list's shared flows, with behaviour chosen by kind. Kind 0
 * and any kind other than 1 reload the fragment's view model for its current source type. Kind 1
 * updates a single changed row in place instead of reloading.
 */
package app.download.list

import app.download6.DownloadTask
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class DownloadFlowCollector(
    private val scope: CoroutineScope,
    private val fragment: DownloadListFragment,
    private val kind: Int
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when(kind) {
            0 -> {
                val task = value as DownloadTask?
                fragment.viewModel.reload(fragment.sourceType)
            }
            1 -> {
                val info = value as DownloadFileInfo
                val adapter = fragment.listModel
                val key = info.tag()
                // Rows are looked up by the info's tag in the adapter registry. An info with no
                // registered row is ignored. Otherwise the stored updatePosition decides which
                // slot is overwritten and redrawn.
                val existing = adapter.registry[key] ?: return
                adapter[existing.updatePosition] = info
                adapter.notifyItemChanged(existing.updatePosition)
            }
            else -> {
                val state = (value as Number).toInt()
                fragment.viewModel.reload(fragment.sourceType)
            }
        }
    }
}
