/*
 * Resolves a key name to its configured area and stores that area and its processed logo in
 * AppSettings. The area list is JSON from AppSettings.areaList2, parsed with Gson through
 * ListTypeToken. An empty string yields no list, so the placeholder area is stored.
 */
package app.apk

import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.telrilix.securebrowser.ppa.AndroidApplication
import com.google.gson.reflect.TypeToken

class AreaLogoLoader(private val keyName: String) {

    fun load() {
        val areaListJson = AppSettings.areaList2
        val areaList: List<AppConfigBean.Area>? = if (areaListJson.isEmpty()) {
            null
        } else {
            @Suppress("UNCHECKED_CAST")
            GsonFactory.getSingletonGson().fromJson(
                areaListJson,
                TypeToken.get(ListTypeToken(AppConfigBean.Area::class.java)) as TypeToken<List<AppConfigBean.Area>>
            )
        }
        val result = AppSettings
        // find returns the first area whose name equals the key, so later duplicates are ignored.
        val area = areaList?.find { it.name == this.keyName }

        // Fall back to a placeholder area when the key has no configured entry
        result.jsonLeapVpn = area
            ?: AppConfigBean.Area(name = AndroidApplication.instance.getString(R.string.unkown))
        // The logo is read from the area just stored, so the placeholder also gets a logo.
        val logo = AppSettings.jsonLeapVpn.getProcessedLogo()
        AppSettings.vpnKeyLogo = logo
    }

}
