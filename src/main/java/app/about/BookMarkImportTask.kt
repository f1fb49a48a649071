/*
 * Runs the HTML import on the IO dispatcher and then reloads all bookmarks back in the caller's
 * context.
 */
package app.about

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookMarkImportTask(
    private val fragment: CategoryBookmarkFragment,
    private val filePath: String
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            BookMarkHtmlImporter(fragment, filePath).importBookmarks()
        }
        // This runs only after withContext returns, so the reload sees the finished import.
        fragment.loadAllBookmarks()
    }
}
