/*
 * Reads the stored area list from AppSettings.areaList2 and parses it with the shared Gson into
 * AppConfigBean.Area items.
 */
package app.areas

import app.apk.AppSettings
import app.apk.ListTypeToken
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.google.gson.reflect.TypeToken

class AreaConfigLoader  {

    /**
     * An empty stored string returns null without parsing, so callers can tell nothing stored
     * apart from a stored empty array.
     */
    fun load(): List<AppConfigBean.Area>? {
        val areaVersionKey = AppSettings.areaList2
        if (areaVersionKey.isEmpty()) {
            return null
        }
        // The stored value is a JSON array of areas.
        return GsonFactory.getSingletonGson().fromJson(
            areaVersionKey,
            TypeToken.get(ListTypeToken(AppConfigBean.Area::class.java))
        ) as List<AppConfigBean.Area>?
    }
}
