/*
 * Returns the view model's bookmark match for a history entry's URL, or null when the entry has no
 * URL.
 */
package app.about

import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.VisitHistoryEntity

suspend fun findBookmark(data: VisitHistoryEntity, fragment: HistoryFragment): BookMarkEntity? {
    val str: String = data.url ?: return null
    val bookMarkEntity = fragment.getViewModel()
        .searchBookmarks(str)
    return bookMarkEntity as BookMarkEntity?
}
