package app.about

import com.telrilix.securebrowser.model.VisitHistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListLoadAction(private val fragment: HistoryFragment, private val items: List<VisitHistoryEntity>) {
    suspend operator fun invoke() {
        // The delete runs off the main thread; the caller suspends until it finishes.
        withContext(Dispatchers.IO) {
            fragment.getViewModel().historyDao.delete(items)
        }
    }
}
