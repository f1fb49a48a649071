/*
 * Looks up the entity's URL through a bookmark query on the IO dispatcher, then shows one of two
 * toasts depending on the integer the query returns.
 */
package app.browser

import app.util2.ChannelHelper
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BookMarkEntity
import app.db.dao.DatabaseQueryFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BookmarkToastAction(
    private val entity: BookMarkEntity,
    private val activity: BrowserActivity,
) {
    suspend fun show() {
        // withContext resumes on the caller's context afterwards, so the Toaster calls run outside
        // the IO pool; the query result must be a Number, or the cast throws.
        val insertedId = withContext(Dispatchers.IO) {
            // Nothing to run for an empty URL
            entity.url.takeIf { it.isNotEmpty() } ?: return@withContext null
            val bookmarkDao = activity.searchViewModel.bookmarkDao
            (ChannelHelper.runQuery(
                bookmarkDao.database,
                DatabaseQueryFunction(entity.url, 4),
                false,
                true,
            ) as Number).toInt()
        }
        // Both a null result from an empty URL and a zero result take the else branch, while any
        // other value, such as 7, shows the first message.
        if (insertedId != null && insertedId != 0) {
            Toaster.show(activity.getString(2131886342))
        } else {
            Toaster.show(activity.getString(2131886388))
        }
    }
}
