/*
 * Runs one database query for the given url through ChannelHelper on the tab view model's
 * database, as a suspend call that returns the query's result.
 */
package app.browser

import app.db.dao.DatabaseQueryFunction
import app.util2.ChannelHelper
import com.telrilix.securebrowser.frostweb.BrowserActivity

class PageLoader(
    private val activity: BrowserActivity,
    private val url: String
) {
    suspend operator fun invoke(): Any? {
        return ChannelHelper.perform(
            activity.tabViewModel.dao.database,
            DatabaseQueryFunction(url, 8),
            false,
            true
        )
    }
}
