package app.areas

import app.apk.AppSettings
import app.apk.ListTypeToken
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import jsontype.TypeTokenWrapper

class AreaConfigLoader  {

    /**
     * Returns null when no area list is stored. Otherwise it returns the parsed list, which may be
     * empty.
     */
    fun load(): List<AppConfigBean.Area>? {
        val areaVersionKey = AppSettings.getAreaList2()
        if (areaVersionKey.isEmpty()) {
            return null
        }
        // The stored value is a JSON array of areas.
        return GsonFactory.getSingletonGson().parse(
            TypeTokenWrapper<List<AppConfigBean.Area>>(ListTypeToken(AppConfigBean.Area::class.java)),
            areaVersionKey
        ) as List<AppConfigBean.Area>?
    }
}
