package app.about

import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity

class BookMarkCategoryInserter(
    private val bookMark: Any,
    private val categoryName: String,
    private val fragment: BookMarkFragment
) {
    suspend fun insert(): Int? {
        // A missing categoryId returns null, which callers treat as failure. A non-BookMarkEntity
        // argument throws ClassCastException.
        val paramId = (bookMark as BookMarkEntity).categoryId ?: return null
        val category = BookMarkCategoryEntity(
            paramId,
            categoryName,
            System.currentTimeMillis()
        )
        val result = fragment.viewModel.categoryDao.insert(category, 3)
        return result?.toInt()
    }
}
