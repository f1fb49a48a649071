/*
 * Builds a category stamped with the current time and inserts it on the IO dispatcher. It then
 * calls onSuccess with the returned id and the entity.
 */
package app.about

import app.scan.ScanOverlayFunction
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createCategory(
    curName: String,
    onSuccess: ScanOverlayFunction,
    isMdb: CategoryBookmarkFragment
) {
    val now = System.currentTimeMillis()
    val categoryEntity = BookMarkCategoryEntity(
        categoryName = curName,
        date = now
    )
    val categoryId = withContext(Dispatchers.IO) {
        insertCategory(isMdb, categoryEntity)
    }
    // onSuccess runs back on the caller's dispatcher, which is main when the call comes from
    // CategoryDialogCallback.
    onSuccess.invoke(categoryId, categoryEntity)
}
