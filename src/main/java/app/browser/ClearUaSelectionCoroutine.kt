package app.browser

import adapter.MultiItemAdapter
import app.database.BookMarkQueryFunction
import app.util2.DbUtils
import com.telrilix.securebrowser.model.UaBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The query runs on the IO dispatcher. Items are deselected and notifyItemChanged is called per changed index only
 * when it returns more than zero.
 */
suspend fun MultiItemAdapter.clearUaSelection(data: List<UaBean>, owner: BrowserHomeBase) {
    if (withContext(Dispatchers.IO) {
            val dao = owner.uaDao
            DbUtils.execute(dao.database, BookMarkQueryFunction(6), false, true)
        } > 0) {
        data.forEachIndexed { i, item ->
            if (item.isSelected) {
                item.isSelected = false
                notifyItemChanged(i)
            }
        }
    }
}
