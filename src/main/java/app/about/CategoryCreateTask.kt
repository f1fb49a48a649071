/*
 * Creates a category from a bookmark off the main thread and shows a success or failure toast. On
 * success it reloads all bookmarks.
 */
package app.about

import com.telrilix.securebrowser.R
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CategoryCreateTask(
    private val bookMark: Any,
    private val fragment: CategoryBookmarkFragment
) {
    suspend fun run() {
        val result = withContext(Dispatchers.IO) {
            BookMarkCategoryCreator(bookMark, fragment).create()
        }
        // Null, for example when the bookmark has no categoryId, is treated the same as a 0
        // result.
        if (result != null && result != 0) {
            Toaster.show(fragment.getString(R.string.category_created_success))
            fragment.loadAllBookmarks()
        } else {
            Toaster.show(fragment.getString(R.string.failed_operation))
        }
    }
}
