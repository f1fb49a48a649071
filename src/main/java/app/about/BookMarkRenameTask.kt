/*
 * Inserts a bookmark relative to a target bookmark on the IO dispatcher and reports the outcome
 * with a toast. On success it also sets the fragment's back-refresh flag and reloads either the
 * category's bookmarks or all of them.
 */
package app.about

import com.telrilix.securebrowser.R
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.model.BookMarkEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookMarkRenameTask(
    private val bookMark: BookMarkEntity,
    private val fragment: CategoryBookmarkFragment,
    private val target: BookMarkEntity
) {

    suspend fun run() {
        val insertId = withContext(Dispatchers.IO) {
            insertBookmark(bookMark, fragment, target)
        }
        // Both null and 0 count as failure.
        if (insertId != null && insertId != 0L) {
            Toaster.show(fragment.getString(R.string.success_operation))
            // The flag is true only when the fragment has no categoryName.
            fragment.refreshOnBack = fragment.categoryName == null
            // A non-null editId reloads just the category's bookmarks, and otherwise the whole
            // list is reloaded.
            if (fragment.editId != null) {
                fragment.loadCategoryBookmarks()
            } else {
                fragment.loadAllBookmarks()
            }
        } else {
            Toaster.show(fragment.getString(R.string.failed_operation))
        }
    }
}
