/*
 * Starts the deletion in a coroutine bound to the fragment's view and attaches
 * CategoryDialogCallback mode 1 to the returned handle as its finisher.
 */
package app.download.bridge

import app.about.CategoryBookmarkFragment
import app.about.CategoryDialogCallback
import app.about.deleteItemsOnIo
import app.util2.launchOnViewDestroy
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity

/**
 * Confirm action of the bookmark delete dialog (kind 3): deletes the chosen folders and bookmarks,
 * then leaves selection mode and reloads the list whatever the outcome.
 */
class ResultCallback(
    private val fragment: CategoryBookmarkFragment,
    private val categories: List<BookMarkCategoryEntity>,
    private val bookmarks: List<BookMarkEntity>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        fragment.launchOnViewDestroy {
            // The lists are copied, so later changes to the caller's selections cannot change what
            // gets deleted.
            deleteItemsOnIo(fragment, ArrayList(categories), ArrayList(bookmarks))
        }.onFinally = CategoryDialogCallback(fragment, 1)
    }
}
