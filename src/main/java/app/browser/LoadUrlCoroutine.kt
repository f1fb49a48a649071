/*
 * Fetches the HomeNav stored for a URL from the DAO held by the activity's tab view model.
 */
package app.browser

import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.HomeNav

suspend fun loadUrlCoroutine(activity: BrowserActivity, url: String): HomeNav? {
    val domainSyncer = activity.tabViewModel
    val dao = domainSyncer.dao
    return dao.findByUrl(url)
}
