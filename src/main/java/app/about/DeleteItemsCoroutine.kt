/*
 * Deletes the given categories and then the given bookmarks. Each list goes through its own DAO's
 * database using ChannelHelper.executeSuspend.
 */
package app.about

import app.browser.LambdaDispatcher
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity

suspend fun deleteItems(
    obj: CategoryBookmarkFragment,
    categories: ArrayList<BookMarkCategoryEntity>,
    bookmarks: ArrayList<BookMarkEntity>
) {
    // An empty list skips its DAO entirely, so two empty lists touch neither the view model nor
    // the database.
    if (categories.isNotEmpty()) {
        val categoryDao = obj.getViewModel().categoryDao
        if (categories.isNotEmpty()) {
            ChannelHelper.executeSuspend(categoryDao.database, LambdaDispatcher(9, categoryDao, categories), false, true)
        }
    }
    if (bookmarks.isNotEmpty()) {
        val bookmarkDao = obj.getViewModel().bookmarkDao
        if (bookmarks.isNotEmpty()) {
            ChannelHelper.executeSuspend(bookmarkDao.database, LambdaDispatcher(10, bookmarkDao, bookmarks), false, true)
        }
    }
}
