/*
 * Fetches a list through ChannelHelper.b on the offline-page DAO's database, waiting in the
 * calling coroutine. It then assigns the list to viewModel.histories from a Dispatchers.Main
 * coroutine launched in the given scope.
 */
package app.overview

import app.download.bridge.SwitchingFunction
import app.util2.ChannelHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryLoader2(private val viewModel: OverviewViewModel) {
    suspend fun load(coroutineScope: CoroutineScope) {
        val list = ChannelHelper.b(
            viewModel.historyDao.database,
            SwitchingFunction(
                viewModel.historyDao,
                16
            ), true, false
        ) as List<Any?>
        try {
            coroutineScope.launch(Dispatchers.Main) {
                // LiveData.value may only be set on the main thread.
                viewModel.histories.value = list
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
