/*
 * Runs deleteItems on the IO dispatcher and suspends until both deletions finish, so main-thread
 * callers can await it without blocking.
 */
package app.about

import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteItemsOnIo(
    dialogFragment: CategoryBookmarkFragment,
    folders: ArrayList<BookMarkCategoryEntity>,
    files: ArrayList<BookMarkEntity>
) {
    withContext(Dispatchers.IO) {
        deleteItems(dialogFragment, folders, files)
    }
}
