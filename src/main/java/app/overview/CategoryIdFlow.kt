/*
 * Emits exactly one Long for a category name. A null name emits 0, a name with no match is
 * inserted and emits the new row id, and a name that already exists is written again before its
 * stored categoryId is emitted. This differs from resolveCategoryId, which reports duplicates as
 * -1 and never writes to an existing category.
 */
package app.overview

import app.db.dao.DatabaseQueryFunction
import app.database.InsertAction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import kotlinx.coroutines.flow.FlowCollector

class CategoryIdFlow(
    private val entity: BookMarkCategoryEntity,
    private val viewModel: BrowserViewModel
) {
    suspend fun collect(collector: FlowCollector<Long>) {
        val categoryName = entity.categoryName
        var id = 0L
        if (categoryName != null) {
            val dao = viewModel.categoryDao
            val existing = ChannelHelper.executeSuspend(
                dao.database,
                DatabaseQueryFunction(categoryName, 2),
                true,
                false
            ) as BookMarkCategoryEntity?
            if (existing == null) {
                id = (ChannelHelper.execute(
                    dao.database,
                    false,
                    true,
                    InsertAction(2, dao, entity)
                ) as Number).toLong()
            } else {
                // For an existing name the entity goes through InsertAction with 1 rather than 2,
                // and the id emitted afterwards still comes from the row found by the lookup.
                ChannelHelper.executeSuspend(
                    dao.database,
                    InsertAction(1, dao, entity),
                    false,
                    true
                )
                id = existing.categoryId
            }
        }
        // Reached on every path, including a null name, so collectors always get one value.
        collector.emit(id)
    }
}
