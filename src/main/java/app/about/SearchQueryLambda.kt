package app.about

import app.overview.SearchBookmarksAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchQueryLambda(private val owner: CategoryBookmarkFragment) :
    suspend (String) -> Unit {
    override suspend fun invoke(query: String) {
        when {
            // Length is not trimmed, so a whitespace-only query still runs a search.
            query.length > 0 -> {
                val viewModel = owner.getBrowserViewModel()
                val hasCategory = owner.hasCategory()
                viewModel.launch(
                    Dispatchers.IO,
                    block = SearchBookmarksAction(hasCategory, viewModel, query)
                )
            }
            // An empty query reloads the unfiltered list, scoped to the category when there is
            // one.
            owner.hasCategory() -> owner.loadCategoryBookmarks()
            else -> owner.loadAllBookmarks()
        }
    }
}
