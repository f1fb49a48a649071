package app.browser

import app.util2.CoroutineUtils
import com.telrilix.securebrowser.frostweb.BrowserActivity

internal suspend fun loadPageLambda(activity: BrowserActivity, url: String, title: String) {
    // Hands the saving of this url and title to the IO context.
    CoroutineUtils.withIoContext(OfflinePageSaver(activity, url, title, null))
}
