/*
 * Serialises the nav data to JSON via StringUrlUtils.toJson2, returning an empty string for null.
 */
package app.browser

import com.telrilix.securebrowser.model.ipa.BrowserNavData
import app.util2.StringUrlUtils

class NavDataTitleLambda(val navData: BrowserNavData?) {

    suspend operator fun invoke(): String {
        return navData?.let { StringUrlUtils.toJson2(it) } ?: ""
    }
}
