package app.browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.telrilix.securebrowser.frostweb.BrowserActivity

internal suspend fun loadPageLambda(activity: BrowserActivity, url: String, title: String) {
    // Saves the archive at url as an offline page of the page title (its address) on the IO context.
    withContext(Dispatchers.IO) { OfflinePageSaver(url, activity, title)() }
}
