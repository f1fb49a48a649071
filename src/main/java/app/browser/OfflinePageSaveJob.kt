/*
 * Sets the page's URI and URL, then returns the result of saving it through the activity's search
 * view model.
 */
package app.browser

import android.net.Uri
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.OfflinePage

internal suspend fun offlinePageSaveJob(page: OfflinePage, uri: Uri, url: String, activity: BrowserActivity): Any? {
    page.uri = uri
    page.url = url
    val searchViewModel = activity.searchViewModel
    return searchViewModel.saveOfflinePage(page)
}
