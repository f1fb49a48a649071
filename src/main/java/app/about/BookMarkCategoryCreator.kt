/*
 * Builds a bookmark category from the category id and name already stored on a bookmark, and
 * inserts it through the fragment's view model category DAO. The insert result comes back as an
 * Int, and null means nothing was inserted.
 */
package app.about

import app.database.InsertAction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity

class BookMarkCategoryCreator(
    private val bookMark: Any,
    private val fragment: CategoryBookmarkFragment
) {
    /**
     * Casts bookMark to BookMarkEntity, so any other type throws ClassCastException. A null
     * categoryId returns null before any category is built or inserted.
     */
    suspend fun create(): Int? {
        val entity = bookMark as BookMarkEntity
        val paramId = entity.categoryId ?: return null
        val name = entity.categoryName
        val category = BookMarkCategoryEntity(
            paramId,
            name,
            System.currentTimeMillis()
        )
        val dao = fragment.getViewModel().categoryDao
        // The untyped result is read as Number? and narrowed with toInt(), so a null result stays
        // null.
        val result = ChannelHelper.executeSuspend(dao.database, InsertAction(0, dao, category), false, true) as Number?
        return result?.toInt()
    }
}
