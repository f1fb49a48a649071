/*
 * Wraps a bookmark search for one URL as a suspend function of a CoroutineScope, and invoke
 * ignores the scope and calls load.
 */
package app.browser

import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.CoroutineScope

internal class UrlLoadAction(
    private val activity: BrowserActivity,
    private val url: String,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() = activity.searchViewModel.searchBookmarks(url)
}
