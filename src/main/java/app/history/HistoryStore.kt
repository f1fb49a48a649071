/*
 * Writes a page visit into the history database by switching to this store's own IO-dispatched
 * scope and handing the work to an InsertHistoryEntry.
 */
package app.history

import app.database.HistoryDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * 历史存储
 */
class HistoryStore(val dao: HistoryDao) {
    private val scope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    suspend fun insert(observation: PageObservation, url: String) {
        withContext(scope.coroutineContext) {
            InsertHistoryEntry(this@HistoryStore, observation, url).insert()
        }
    }
}
