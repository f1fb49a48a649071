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
        // For example, query "news" becomes "%news%"; only the category search gets this pattern.
        val pattern = wildcard+query+wildcard
        // Local searches skip categories and return only bookmarks.
        if(local) {
            categories = listOf()
        }else{
            categories = ChannelHelper.performQuery(viewModel.categoryDao.database, true,false,DatabaseQueryFunction(pattern,3))
        }
        bookmarks = ChannelHelper.performQuery(viewModel.bookmarkDao.database, true,false,DatabaseQueryFunction(query,6))
        val count = bookmarks.size

        val pending =viewModel.pendingItems
        // Clears the shared pendingItems first, so results replace earlier content.
        if(pending.isNotEmpty())pending.clear()
        categories.forEach {
            val e = BookMarkEntity()
            e.categoryId = it.categoryId
            e.categoryName = it.categoryName
            // Marks these category rows as coming from a search.
            e.isFromSearch = true
            pending.add(e)
        }
        bookmarks.let(pending::addAll)
        launch(Dispatchers.Main){
            viewModel.bookmarks.value = viewModel.pendingItems
        }
}
