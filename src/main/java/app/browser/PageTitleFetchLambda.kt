/*
 * Asks the activity's search view model for a bookmark matching the URL and casts the result to
 * BookMarkEntity?.
 */
package app.browser

import com.telrilix.securebrowser.model.BookMarkEntity

class PageTitleFetchLambda(
    val activity: BrowserHomeBase,
    val url: String
) {

    suspend operator fun invoke(): BookMarkEntity? {
        return activity.searchViewModel.searchBookmarks(url) as BookMarkEntity?
    }
}
