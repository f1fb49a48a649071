package app.browser

import com.telrilix.securebrowser.frostweb.BrowserActivity

internal class UrlLoadAction(
    private val activity: BrowserActivity,
    private val url: String,
) {
    /**
     * Returns whatever the view model's bookmark search yields for this url.
     */
    suspend fun load() = activity.searchViewModel.searchBookmarks(url)
}
