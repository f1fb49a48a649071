/*
 * Returns the bookmark lookup for url from the activity's search view model, on the caller's
 * dispatcher.
 */
package app.browser

import com.telrilix.securebrowser.frostweb.BrowserActivity

class PageLoadLambda(
    val activity: BrowserActivity,
    val url: String,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return activity.searchViewModel.searchBookmarks(url)
    }
}
