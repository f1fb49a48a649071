/*
 * Builds the history list for a PageSource: either all history from a timestamp, or a substring
 * search. Each entry's faviconUrl is filled from preferences, keyed by its top-level domain.
 * Pinned shortcuts parsed from the JSON in AppSettings are then inserted at their positions, and
 * the list is published on the main thread through PublishListAction2.
 */
package app.overview

import app.apk.AppSettings
import app.apk.BrowserPreferences
import app.apk.ListTypeToken
import app.browser.NavRequestAction
import app.database.HistoryDao
import app.db.dao.DatabaseQueryFunction
import app.util2.ChannelHelper
import app.util2.PageSource
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.model.VisitHistoryEntity
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryLoader(
    private val source: PageSource,
    private val viewModel: BrowserViewModel
) {
    suspend fun load(scope: CoroutineScope) {
        val dao: HistoryDao
        // Only AllHistorySource and Query are handled; any other PageSource throws.
        val rows: List<VisitHistoryEntity> = when (source) {
            is AllHistorySource -> {
                dao = viewModel.historyDao
                ChannelHelper.execute(
                    dao.database,
                    true,
                    false,
                    NavRequestAction(7, source.timestamp)
                ) as List<VisitHistoryEntity>
            }
            is Query -> {
                dao = viewModel.historyDao
                // The query is wrapped in percent signs for a LIKE substring match, so "news"
                // becomes "%news%".
                ChannelHelper.execute(
                    dao.database,
                    true,
                    false,
                    DatabaseQueryFunction("%${source.query}%", 10)
                ) as List<VisitHistoryEntity>
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // A mutable copy lets shortcuts be inserted, but the entities themselves are shared and
        // have their faviconUrl set in place.
        val list = rows.toMutableList()
        for (entity in list) {
            val topleveldomain = entity.topleveldomain
            // Both a null domain and a missing preference give an empty string.
            entity.faviconUrl = if (topleveldomain != null) BrowserPreferences.getString(topleveldomain, "") else ""
        }
        val jsonAddNavHistorySquarePage = AppSettings.addNavHistorySquarePage
        // An empty setting means there are no shortcuts, so the fromJson call is skipped.
        val shortcuts = if (jsonAddNavHistorySquarePage.isEmpty()) {
            null
        } else {
            val gson = GsonFactory.getSingletonGson()
            val listTypeToken = ListTypeToken(AppConfigBean.History::class.java)
            gson.fromJson(
                jsonAddNavHistorySquarePage,
                TypeToken.get(listTypeToken)
            ) as List<AppConfigBean.History>?
        }
        shortcuts?.forEach { shortcut ->
            // isTop is a 1-based position; 0 or less puts the entry first
            val index = if (shortcut.isTop > 0) shortcut.isTop - 1 else 0
            val color = shortcut.getProcessedLogo()
            val title = shortcut.name
            val url = shortcut.domain
            val time = System.currentTimeMillis()
            val top: Boolean = true
            // An out-of-range position falls back to appending: with isTop 5 on a two-item list,
            // index 4 is not in 0..2, so the entry goes at index 2. Shortcuts are inserted in JSON
            // order, so a later shortcut with the same position pushes an earlier one down.
            list.add(
                index.takeIf { it in 0..list.size } ?: list.size,
                VisitHistoryEntity(0L, url, title, "", time, 0, "", top, color)
            )
        }
        try {
            // Publishing is launched on Dispatchers.Main because it sets a LiveData value.
            scope.launch(Dispatchers.Main) {
                PublishListAction2(viewModel, list).publish()
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
