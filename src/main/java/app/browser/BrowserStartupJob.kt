package app.browser

import app.util2.launchOnDestroy
import com.telrilix.securebrowser.frostweb.BrowserActivity

/**
 * Reads defaultIndex, then loads suggestions with a null argument.
 * Then fetches the nav images, the nav data (FailureHandler 0) and shows the grid again (FailureHandler 2).
 */
internal suspend fun browserStartupJob(activity: BrowserActivity) {
    val defaultIndex = BrowserHomeBase.defaultIndex
    activity.loadSuggestedLinks(null)
    activity.launchOnDestroy { ImageSaveCoroutine(System.currentTimeMillis(), activity).save(this) }.onFinally = FailureHandler(activity, 0)
}
