package app.about

import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity

class BookMarkCategoryCreator(
    private val bookMark: Any,
    private val fragment: BookMarkFragment
) {
    suspend fun create(): Int? {
        val entity = bookMark as BookMarkEntity
        // A missing categoryId returns null before the DAO is reached. The cast throws if bookMark
        // is not a BookMarkEntity.
        val paramId = entity.categoryId ?: return null
        val name = entity.categoryName
        val category = BookMarkCategoryEntity(
            paramId,
            name,
            System.currentTimeMillis()
        )
        val result = fragment.viewModel.categoryDao.insert(category, 0)
        return result?.toInt()
    }
}
