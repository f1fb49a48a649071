/*
 * Inserts a bookmark through the DAO on the IO dispatcher and then, back on the caller's context,
 * shows feedback. On success it shows a toast with the last URL, when one is known, and flashes
 * the omnibox circle button; on failure it shows an unknown-error toast.
 */
package app.browser

import app.databinding.OmniboxBinding
import app.share.KeyboardUtils
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.BookMarkEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookmarkSaveTask(
    val activity: BrowserHomeBase,
    val bookmark: BookMarkEntity,
) {
    suspend fun run() {
        val bookmarkId = withContext(Dispatchers.IO) {
            activity.searchViewModel.bookmarkDao.insertAndReturnId(bookmark)
        }

        // Any id from insertAndReturnId that is zero or below counts as a failed insert.
        if (bookmarkId > 0L) {
            val url = activity.lastUrl
            if (url != null) {
                Toaster.show(activity.getString(R.string.key_drag_end_threshold_time, url))
            }
            KeyboardUtils.flash((activity.binding as OmniboxBinding).circleButton)
        } else {
            Toaster.show(activity.getString(R.string.global_error_unknown))
        }
    }
}
