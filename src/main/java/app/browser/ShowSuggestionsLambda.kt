package app.browser

import app.db.dao.DatabaseQueryFunction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.frostweb.BrowserActivity

internal suspend fun showSuggestionsLambda(activity: BrowserActivity, url: String): Any {
    val dao = activity.refreshUi().dao
    // Runs the url lookup against the activity's database through ChannelHelper.
    return ChannelHelper.query(dao.database, DatabaseQueryFunction(url, 9), true, false)
}
