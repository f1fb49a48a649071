/*
 * Reacts to search text. A non-empty query, even one that is only whitespace, runs
 * searchBookmarksAction on Dispatchers.IO in the view model's scope. An empty query reloads the
 * category's bookmarks when a category is set, and otherwise all bookmarks.
 */
package app.about

import app.overview.searchBookmarksAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchQueryLambda(private val owner: CategoryBookmarkFragment) :
    suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        val query = value as String
        when {
            query.length > 0 -> {
                val viewModel = owner.getViewModel()
                // Read before launching, so the background search uses the category state from the
                // time of this query.
                val hasCategory = owner.hasCategory()
                viewModel.launch(Dispatchers.IO) {
                    searchBookmarksAction(hasCategory, viewModel, query)
                }
            }
            owner.hasCategory() -> owner.loadCategoryBookmarks()
            else -> owner.loadAllBookmarks()
        }
    }
}
