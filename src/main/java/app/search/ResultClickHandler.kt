package app.search

import app.browser.BrowserActionFunction
import app.db.dao.DatabaseQueryFunction
import app.history.HistoryStore
import app.history.SearchResult
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.VisitHistoryEntity
import com.telrilix.securebrowser.page.search.ui.awesomebar.SuggestionProvider

/** History suggestions: visited pages whose title or url holds the text; tapping one hands its url to callback. */
class ResultClickHandler(val historyStorage: HistoryStore, clickCallback: (String) -> Unit) : SuggestionProvider {
    val callback = clickCallback

    override suspend fun onInputChanged(text: String): List<Pair<String, () -> Any?>> {
        if (text.isBlank()) return emptyList()
        // Query index 11 takes the whole LIKE pattern and caps the result at 20 rows.
        val rows = ChannelHelper.query(historyStorage.dao.database, DatabaseQueryFunction("%$text%", 11), true, false) as List<*>
        return rows.filterIsInstance<VisitHistoryEntity>().map {
            val result = SearchResult(it.id.toString(), it.url, 1, it.title)
            (it.title.ifEmpty { it.url }) to BrowserActionFunction(8, this, result)
        }
    }
}
