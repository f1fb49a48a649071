/*
 * Rebuilds fragment.selectedItems in place from the allowlisted domains in the adblock settings
 * held by dialogHelper. It then removes every entry of the JSON string array stored in
 * AppSettings.adblockWhiteList. The returned list is the fragment's own list, not a copy.
 */
package app.about

import app.apk.AppSettings
import app.apk.ListTypeToken
import com.hjq.gson.factory.GsonFactory
import org.adblockplus.libadblockplus.android.settings.AdblockSettings

suspend fun loadAllowlist(fragment: MainTabFragment): ArrayList<String> {
    val allowlist = fragment.selectedItems
    if (allowlist.isNotEmpty()) allowlist.clear()

    // When dialogHelper holds null, nothing is added and the result stays empty.
    fragment.dialogHelper.value?.let {
        (it as AdblockSettings)
            .allowlistedDomains?.let { domains -> for (domain in domains) allowlist.add(domain!!) }
    }

    // Retrieve the whitelist.
    val jsonSettings: String = AppSettings.adblockWhiteList
    val whitelist: List<String>?
    whitelist = if (jsonSettings.isEmpty()) {
        null
    } else {
        GsonFactory.getSingletonGson().fromJson<List<String>>(
            jsonSettings,
            ListTypeToken(String::class.java)
        )
    }

    // Exclude the whitelist.
    if (whitelist != null) {
        for (webAddress in whitelist) {
            allowlist.remove(webAddress)
        }
    }
    return allowlist
}
