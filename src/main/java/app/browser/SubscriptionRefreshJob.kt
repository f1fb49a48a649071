package app.browser

import app.apk.BrowserPreferences
import app.share.FormatUtils
import org.adblockplus.libadblockplus.FilterEngine

class SubscriptionRefreshJob(
        private val engine: FilterEngine?,
        private val host: BrowserHomeBase
) {

    suspend fun execute() {
        // The lazily created engine is used only when none was passed in
        val resolved = if (engine == null) host.defaultListLazy.value as FilterEngine? else null
        if (resolved != null) {
            val now = System.currentTimeMillis()
            for (entry in resolved.getListedSubscriptions()) {
                val subscription = resolved.getSubscription(entry.getUrl())
                val last = BrowserPreferences.getLong(subscription.getUrl(), 0L)
                // Refresh filters not updated within the last day
                if (last <= 0L || System.currentTimeMillis() - last > 86400000L) {
                    if (!subscription.isUpdating()) {
                        subscription.updateFilters()
                    }
                }
                // Runs for every listed subscription, even when no refresh was started.
                BrowserPreferences.putLong(subscription.getUrl(), FormatUtils.addRandomJitter(now))
                host.timeoutPending = true
            }
        }
    }
}
