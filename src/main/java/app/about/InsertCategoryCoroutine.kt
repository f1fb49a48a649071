/*
 * Returns the id that the fragment's view model resolveCategoryId gives for the entity.
 */
package app.about

import com.telrilix.securebrowser.model.BookMarkCategoryEntity

suspend fun insertCategory(dao: CategoryBookmarkFragment, entity: BookMarkCategoryEntity): Long {
    return dao.getViewModel().resolveCategoryId(entity)
}
