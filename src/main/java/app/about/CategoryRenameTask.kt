/*
 * Saves a category under a new name on the IO dispatcher, then toasts and reloads on success.
 */
package app.about

import com.telrilix.securebrowser.R
import app.ui2.BookMarkDialog
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CategoryRenameTask(
    private val bookMark: Any,
    private val name: String,
    private val fragment: CategoryBookmarkFragment,
    private val callback: BookMarkDialog
) {
    suspend fun run() {
        val result = withContext(Dispatchers.IO) {
            BookMarkCategoryInserter(bookMark, name, fragment).insert()
        }
        // Null or 0 is failure, and only success reloads the bookmarks.
        if (result != null && result != 0) {
            Toaster.show(fragment.getString(R.string.success_operation))
            fragment.loadAllBookmarks()
            callback.dismiss()
        } else {
            Toaster.show(fragment.getString(R.string.failed_operation))
            // The dialog is dismissed on both paths, so it always closes once the insert finishes.
            callback.dismiss()
        }
    }
}
