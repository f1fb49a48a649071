/*
 * Wraps a config bean so that invoking it applies that config through AppHelper.
 */
package app.download4

import app.apk.AppHelper
import com.telrilix.securebrowser.model.ipa.AppConfigBean

class AppConfigLambda(
    private val config: AppConfigBean
) {
    suspend operator fun invoke() {
       AppHelper.applyConfig(config)
    }
}
