package app.overview

import com.telrilix.securebrowser.model.BookMarkEntity
import app.database.BookMarkQueryFunction
import app.util2.ChannelHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Inserts the bookmark and returns its id; reloading only happens when the id is positive.
 */
suspend fun BrowserViewModel.bookMarkCountAction(
        bookmark: BookMarkEntity,
        startId: Long?,
        endId: Long?): Long {
        val id = this.bookmarkDao.insertAndReturnId(bookmark)
        if (id > 0) {
            // Equal non-null ids reload only that one category's pages.
            if (startId != null && endId != null && startId == endId) {
                launch(Dispatchers.IO) {
                    CategoryPagesLoader(this@bookMarkCountAction, startId).load(this)
                }
            }
            // With both ids null, rebuilds the whole list.
            if (startId == null && endId == null) {
                launch(Dispatchers.IO) { reloadBookmarks(this) }
            }
        }
        return id
    }

/**
 * Rebuilds the whole bookmark list: category rows first, then bookmarks without a category.
 */
suspend fun BrowserViewModel.reloadBookmarks(scope: CoroutineScope) {
    val items = ArrayList<BookMarkEntity>()
    val bookmarks = ChannelHelper.performQuery<List<BookMarkEntity>>(bookmarkDao.database, true, false, BookMarkQueryFunction(1))
    val categories = LoadCategoriesAction(this).invoke(scope)
    // Only bookmarks with no category are kept; categorized ones are left out.
    val off = bookmarks.filter { it.categoryId == null }
    categories.forEach {
        // This entity carries only the category id and name.
        val e = BookMarkEntity()
        e.categoryId = it.categoryId
        e.categoryName = it.categoryName
        items.add(e)
    }
    off.let(items::addAll)
    try {
        // The value and pendingItems are set on Main from a list built for this reload.
        scope.launch(Dispatchers.Main) {
            if (pendingItems.isNotEmpty()) pendingItems.clear()
            pendingItems.addAll(items)
            this@reloadBookmarks.bookmarks.value = items
        }
    } catch (ex: Exception) {
        ex.message
    }
}
