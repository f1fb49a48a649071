/*
 * Inserts a category under a caller-supplied name, reusing the category id of the given bookmark.
 * The creation time is the current clock. It returns the insert result as Int, or null.
 */
package app.about

import app.database.InsertAction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity

class BookMarkCategoryInserter(
    private val bookMark: Any,
    private val categoryName: String,
    private val fragment: CategoryBookmarkFragment
) {
    suspend fun insert(): Int? {
        // Without a categoryId, nothing is inserted and null is returned. The cast throws if
        // bookMark is not a BookMarkEntity.
        val paramId = (bookMark as BookMarkEntity).categoryId ?: return null
        val category = BookMarkCategoryEntity(
            paramId,
            categoryName,
            System.currentTimeMillis()
        )
        val dao = fragment.getViewModel().categoryDao
        // This passes 3 as the InsertAction's first argument, where the creator passes 0. The
        // result is narrowed like the creator's.
        val result = ChannelHelper.executeSuspend(dao.database, InsertAction(3, dao, category), false, true) as Number?
        return result?.toInt()
    }
}
