/*
 * Applies a fetched config by syncing its domain fields through domainSyncer, then passing the
 * whole config to AppHelper.
 */
package app.browser.ui

import app.apk.AppHelper
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.telrilix.securebrowser.page.FirebaseDeployActivity

internal suspend fun FirebaseDeployActivity.applyConfig(config: AppConfigBean) {
    domainSyncer.value.syncDomains(config.square, config.squarePage, config.history)
    AppHelper.applyConfig(config)
}
