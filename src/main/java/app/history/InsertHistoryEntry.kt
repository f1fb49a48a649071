/*
 * Turns a URL and page observation into one visit-history row stamped with the current time, then
 * inserts it through the store's DAO and returns the DAO's result.
 */
package app.history

import app.util2.getHostDomain
import com.telrilix.securebrowser.model.VisitHistoryEntity

/**
 * 插入历史记录
 */
class InsertHistoryEntry(
    private val storage: HistoryStore,
    private val observation: PageObservation,
    private val url: String
) {
    suspend fun insert(): Long {
        // A null title is stored as an empty string, and a URL with no derivable host domain gets
        // the literal placeholder.
        val entity = VisitHistoryEntity(
            url = url,
            title = observation.title ?: "",
            topleveldomain = url.getHostDomain() ?: "top_level_domain",
            date = System.currentTimeMillis()
        )
        return storage.dao.insert(entity)
    }
}
