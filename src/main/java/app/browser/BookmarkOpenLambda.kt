/*
 * Checks whether a URL is already bookmarked, then shows a dialog to add it or a confirmation
 * dialog about the entry it found. The lookup runs on Dispatchers.IO, and the dialogs are shown
 * after withContext returns, back on the caller's dispatcher.
 */
package app.browser

import app.ui2.BookMarkDialog
import app.util3.UiUtils
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookmarkOpenLambda(
    val activity: BrowserActivity,
    val url: String,
    val title: String,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val existing = withContext(Dispatchers.IO) {
            activity.searchViewModel.searchBookmarks(url)
        }
        // A null result means no bookmark matched url, so the add dialog is built from title and
        // url.
        if (existing == null) {
            val dialog = BookMarkDialog.newInstance(DialogBinder(activity, title, url))
            dialog.setCancelable(true)
            dialog.show()
        } else {
            // The second action passes the found entity to selector 1 of BrowserActionFunction,
            // which launches BookmarkToastAction for it on the main dispatcher.
            UiUtils.showConfirmDialog(
                activity,
                activity.getString(2131886336),
                activity.getString(2131886338),
                activity.getString(2131886524),
                { ActivityRefreshAction(activity, 0).invoke() },
                { BrowserActionFunction(1, existing, activity).invoke() },
            )
        }
        return Unit
    }
}
