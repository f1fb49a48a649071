package app.browser

import com.telrilix.securebrowser.frostweb.BrowserActivity

/**
 * Reads defaultIndex, then loads suggestions with a null argument.
 */
internal suspend fun browserStartupJob(activity: BrowserActivity) {
    val defaultIndex = BrowserHomeBase.defaultIndex
    activity.loadSuggestedLinks(null)
}
