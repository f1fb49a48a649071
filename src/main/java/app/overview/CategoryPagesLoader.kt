/*
 * Loads the bookmarks stored under one category id, then switches to the main dispatcher to set
 * viewModel.bookmarks.
 */
package app.overview

import app.browser.NavRequestAction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.BookMarkEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryPagesLoader(
    private val viewModel: BrowserViewModel,
    private val categoryId: Long
) {
    suspend fun load(scope: CoroutineScope) {
        // A result that is not a List throws ClassCastException here, before any coroutine is
        // launched.
        val pages = ChannelHelper.executeSuspend(
            viewModel.bookmarkDao.database,
            NavRequestAction(6, categoryId),
            true,
            false
        ) as List<*>
        try {
            // LiveData's value setter must run on the main thread, which is why the assignment is
            // launched on Dispatchers.Main.
            scope.launch(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                viewModel.bookmarks.value = pages as List<BookMarkEntity>
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
