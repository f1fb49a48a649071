/*
 * Passes every value on the shared flow to a mode-0 SettingsEventCollector, suspending until
 * cancelled, as shared flows never complete.
 */
package app.browser

import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun CoroutineScope.eventCollectionJob(flow: MutableSharedFlow<Any>, activity: BrowserActivity) {
    flow.collect(SettingsEventCollector(this, activity, 0))
}
