/*
 * Reads the saved subscription list and domain allowlist from AppSettings, each stored as a JSON
 * array of strings, and applies them to the ad-block engine. Each subscription URL the
 * FilterEngine does not already list is added, unless the preference stored under that URL equals
 * the URL. Once the loop ends, a SubscriptionRefreshJob is launched in a coroutine unless the
 * activity has a timeout pending. The allowlist step runs whether or not a filter engine exists:
 * domains are lowercased and added to the AdblockSettings list, and to the live engine when
 * AdblockHelper is initialized; then the sorted list is saved.
 */
package app.browser

import app.apk.AppSettings
import app.apk.BrowserPreferences
import app.apk.ListTypeToken
import app.log.Log2
import app.util2.CoroutineUtils
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.frostweb.BrowserActivity
import java.util.Locale
import org.adblockplus.libadblockplus.FilterEngine
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.settings.AdblockSettings

class AdblockAllowlistUpdater(val activity: BrowserActivity) {
    suspend fun run() {
        val filterEngine = activity.filterEngineLazy.value as FilterEngine?
        if (filterEngine != null) {
            val subscriptions: String = AppSettings.adblockRuleList
            val subscriptionUrls: List<String>? = if (subscriptions.length == 0) null else GsonFactory.getSingletonGson().fromJson<List<String>>(subscriptions, ListTypeToken(String::class.java)) as List<String>?
            if (subscriptionUrls != null) {
                for (url in subscriptionUrls) {
                    val subscription = filterEngine.getSubscription(url)
                    if (subscription.isListed) {
                        subscription.title
                        subscription.synchronizationStatus
                    } else {
                        val subscriptionUrl = subscription.url
                        var savedURL = ""
                        if (subscriptionUrl != null) {
                            // The preference key is the subscription URL itself; when nothing is
                            // stored, the default empty string is used.
                            savedURL = BrowserPreferences.getString(subscriptionUrl, "")
                        }
                        // The subscription is added only when the stored value differs from its
                        // URL, so a URL that has been saved against itself is skipped.
                        if (savedURL != subscription.url) {
                            filterEngine.addSubscription(subscription)
                        }
                    }
                }
            }
            val javaClass = activity.javaClass.simpleName
            if (!activity.timeoutPending) {
                CoroutineUtils.launch(activity) { SubscriptionRefreshJob(filterEngine, activity).execute() }
            }
        }
        val whitelist: String = AppSettings.adblockWhiteList
        val whiteList: List<String>? = if (whitelist.length == 0) null else GsonFactory.getSingletonGson().fromJson<List<String>>(whitelist, ListTypeToken(String::class.java)) as List<String>?
        if (whiteList != null) {
            val adblockSettings = activity.defaultListLazy.value as AdblockSettings?
            if (adblockSettings != null) {
                var whitelistedDomains = adblockSettings.allowlistedDomains
                // When the settings hold no list or an empty one, the list (a new ArrayList if
                // null) is passed back through the setter before the additions below.
                if (whitelistedDomains == null || whitelistedDomains.isEmpty()) {
                    whitelistedDomains = adblockSettings.allowlistedDomains
                    if (whitelistedDomains == null) {
                        whitelistedDomains = ArrayList<String>()
                    }
                    adblockSettings.allowlistedDomains = whitelistedDomains
                }
                val whitelistLower: ArrayList<String> = ArrayList<String>(whiteList.size)
                for (domain in whiteList) {
                    // Locale.ROOT keeps lowercasing independent of the device language, so
                    // "Example.COM" becomes "example.com" and matches stored entries.
                    whitelistLower.add(domain.lowercase(Locale.ROOT))
                }
                for (it in whitelistLower) {
                    // Only absent domains are added, so duplicates within the allowlist or
                    // repeated runs create neither a second entry nor a second filter.
                    if (!whitelistedDomains.contains(it)) {
                        Log2.logVerbose(it)
                        whitelistedDomains.add(it)
                        val helper = AdblockHelper.get()
                        // Without an initialized helper, no engine filter is added, but the domain
                        // is still recorded in the settings.
                        val provider = if (helper.isInit) helper.provider else null
                        val engine = provider?.engine
                        if (engine != null) {
                            engine.addDomainWhitelistingFilter(it)
                        }
                    }
                }
                // The list is sorted in place before the whole settings object is saved through
                // AdblockHelper storage.
                whitelistedDomains.sort()
                AdblockHelper.get().storage.save(adblockSettings)
            }
        }
    }
}
