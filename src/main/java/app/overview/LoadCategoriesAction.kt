package app.overview

import app.network.JsonConfigLambda
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import kotlinx.coroutines.CoroutineScope

/** Reads every bookmark folder. */
class LoadCategoriesAction(private val viewModel: BrowserViewModel) : suspend (CoroutineScope) -> List<BookMarkCategoryEntity> {
    override suspend fun invoke(scope: CoroutineScope): List<BookMarkCategoryEntity> =
        ChannelHelper.performQuery(viewModel.categoryDao.database, true, false, JsonConfigLambda(29))
}
