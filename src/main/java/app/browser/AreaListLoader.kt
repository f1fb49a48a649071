/*
 * Reads the area list JSON stored in AppSettings.areaList2 and parses it into a list of areas with
 * the shared Gson instance.
 */
package app.browser

import app.apk.AppSettings
import app.apk.ListTypeToken
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.model.ipa.AppConfigBean

object AreaListLoader {

    suspend fun load(): List<AppConfigBean.Area>? {
        val jsonText = AppSettings.areaList2
        // An empty stored string yields null rather than an empty list.
        return if (jsonText.isEmpty()) {
            null
        } else {
            val listType = ListTypeToken(AppConfigBean.Area::class.java)

            val list = GsonFactory.getSingletonGson()
                .fromJson<List<AppConfigBean.Area>>(jsonText, listType)

            list as List<AppConfigBean.Area>?
        }
    }
}
