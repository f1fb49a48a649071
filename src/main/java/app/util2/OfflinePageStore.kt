/*
 * Stores the row id on the same page object it was given, so the caller's instance changes too.
 */
package app.util2

import app.database.OfflinePageDao
import com.telrilix.securebrowser.model.OfflinePage

/** Saves offline copies of pages in the downloads table. */
object OfflinePageStore {
    /** Inserts the page and returns it with its new row id, or null when the insert failed. */
    suspend fun save(dao: OfflinePageDao, page: OfflinePage): OfflinePage? {
        val id = dao.insert(page)
        return if (id > 0) page.also { it.id = id } else null
    }
}
