package app.browser

import app.apk.BrowserPreferences
import app.share.addRandomJitter
import org.adblockplus.libadblockplus.FilterEngine

class SubscriptionRefreshJob(
        private val engine: FilterEngine?,
        private val host: BrowserHomeBase
) {

    suspend fun execute() {
        // The lazily created engine is used only when none was passed in
        val resolved = if (engine == null) host.defaultListLazy.value as FilterEngine? else engine
        if (resolved != null) {
            val now = System.currentTimeMillis()
            for (entry in resolved.getListedSubscriptions()) {
                val subscription = resolved.getSubscription(entry.getUrl())
                val last = BrowserPreferences.getLong(0L, subscription.getUrl())
                // Refresh filters not updated within the last day
                if (last <= 0L || System.currentTimeMillis() - last > 86400000L) {
                    if (!subscription.isUpdating()) {
                        subscription.updateFilters()
                    }
                    // Runs only for subscriptions that were due for a refresh.
                    BrowserPreferences.putLong(addRandomJitter(now), subscription.getUrl())
                }
                host.timeoutPending = true
            }
        }
    }
}
