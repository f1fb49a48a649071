/*
 * Forces a refresh of each listed ad-block subscription while a loading dialog is shown. The
 * dialog is then handed to refreshSubscriptions, which waits, reloads the list and dismisses it.
 */
package app.about

import app.share.addRandomJitter
import app.util2.withIoContext
import app.apk.BrowserPreferences

class SubscriptionRefreshTask(private val fragment: AdblockSettingsFragment) {

    suspend fun run() {
        val dialog = fragment.showLoadingDialog()

        withIoContext {
            fragment.filterEngine?.let { engine ->
                val timestamp = System.currentTimeMillis()

                // Each list is fetched by URL, started only if not already updating, and stamped
                // under its URL with the run's start time plus jitter. Without an engine no lists
                // are touched, but the reload still runs.
                for (item in engine.listedSubscriptions) {
                    val sub = engine.getSubscription(item.url)
                    if (!sub.isUpdating) {
                        sub.updateFilters()
                    }

                    val url = sub.url
                    val adjusted = addRandomJitter(timestamp)
                    BrowserPreferences.putLong(adjusted, url)
                }
            }
        }

        fragment.refreshSubscriptions(dialog, true)
    }
}
