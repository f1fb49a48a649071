package app.browser

import app.db.dao.DatabaseQueryFunction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.CoroutineScope

/** Looks the url up among the home navigation entries; the result is the HomeNav or null. */
internal class ShowSuggestionsLambda(val activity: BrowserActivity, val url: String) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val dao = activity.tabViewModel.dao
        // Runs the url lookup against the activity's database through ChannelHelper.
        return ChannelHelper.query(dao.database, DatabaseQueryFunction(url, 9), true, false)
    }
}
