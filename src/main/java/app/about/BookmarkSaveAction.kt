/*
 * Saves a bookmark through the fragment's view model off the main thread, then reports the outcome
 * with a toast; the IO work always finishes before any toast is shown.
 */
package app.about

import com.telrilix.securebrowser.R
import app.overview.bookMarkCountAction
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.model.BookMarkEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookmarkSaveAction(private val fragment: BaseSettingsFragment, private val bookmark: BookMarkEntity) {
    suspend operator fun invoke() {
        // The fragment's parentId and editId are read when invoked and passed with the bookmark; a
        // result of zero or less counts as failure.
        val id = withContext(Dispatchers.IO) { fragment.getViewModel().bookMarkCountAction(bookmark, fragment.parentId, fragment.editId) }
        // A positive id shows the folder-moved toast when argTitle is set, else bookmark_saved.
        if (id > 0) {
            val argTitle = fragment.argTitle
            if (argTitle != null) {
                Toaster.show(fragment.getString(R.string.folder_moved, argTitle))
            } else {
                Toaster.show(fragment.getString(R.string.bookmark_saved))
            }
        } else {
            Toaster.show(fragment.getString(R.string.failed_operation))
        }
    }
}
