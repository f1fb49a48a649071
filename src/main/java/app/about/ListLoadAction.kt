package app.about

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListLoadAction(private val fragment: HistoryFragment, private val items: List<UrlEntity>) {
    suspend operator fun invoke() {
        // The insert runs off the main thread; the caller suspends until it finishes.
        withContext(Dispatchers.IO) {
            fragment.viewModel.historyDao.insertSuspend(items)
        }
    }
}
