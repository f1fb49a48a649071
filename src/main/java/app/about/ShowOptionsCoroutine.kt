/*
 * Completes the long-press menu. It looks up the bookmark on IO, inserts an add-bookmark or
 * remove-bookmark label, then shows an ItemListPopup passed through applyZoomSize.
 */
package app.about

import app.util2.applyZoomSize
import app.util2.getFrameLayoutActivity
import com.telrilix.securebrowser.R
import app.download3.ItemListPopup
import com.telrilix.securebrowser.model.VisitHistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showOptions(
    options: MutableList<String>,
    fragment: HistoryFragment,
    data: VisitHistoryEntity
) {
        val bookmark = withContext(Dispatchers.IO) { findBookmark(data, fragment) }
        val key: String = if (bookmark == null)
            fragment.getString(R.string.add_bookmark)
        else fragment.getString(R.string.remove_bookmarks)

        // Index 1 places the label right after delete, giving for example [delete, add bookmark,
        // copy, summary].
        options.add(1, key)

        ItemListPopup(fragment, options, true, data, fragment).applyZoomSize(fragment.getFrameLayoutActivity())
    }
