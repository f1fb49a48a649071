/*
 * Searches bookmarks and, unless local, categories, then publishes the category rows followed by
 * the matching bookmarks. Category rows are blank bookmarks marked isFromSearch. Both queries
 * finish before the result is posted on Main, where pendingItems and the bookmarks value are
 * replaced together.
 */
package app.overview

import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity
import app.db.dao.DatabaseQueryFunction
import app.util2.ChannelHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.searchBookmarksAction(
        local:Boolean,
        viewModel: BrowserViewModel,
        query: String
    ) {
        val bookmarks:List<BookMarkEntity>
        val categories: List<BookMarkCategoryEntity>
        val wildcard = "%"
        // With query "abc" the pattern becomes "%abc%", matching any text containing abc, but only
        // the category query uses it, while bookmarks get the raw query.
        val pattern = wildcard+query+wildcard
        if(local) {
            categories = listOf()
        }else{
            categories = ChannelHelper.performQuery(viewModel.categoryDao.database, true,false,DatabaseQueryFunction(pattern,3))
        }
        bookmarks = ChannelHelper.performQuery(viewModel.bookmarkDao.database, true,false,DatabaseQueryFunction(query,6))
        val count = bookmarks.size

        val pending = ArrayList<BookMarkEntity>()
        // Categories are added first so they head the list.
        categories.forEach {
            val e = BookMarkEntity()
            e.categoryId = it.categoryId
            e.categoryName = it.categoryName
            e.isFromSearch = true
            pending.add(e)
        }
        bookmarks.let(pending::addAll)
        // pendingItems and the value are set on Main from a list built for this search.
        launch(Dispatchers.Main){
            if (viewModel.pendingItems.isNotEmpty()) viewModel.pendingItems.clear()
            viewModel.pendingItems.addAll(pending)
            viewModel.bookmarks.value = pending
        }
}
