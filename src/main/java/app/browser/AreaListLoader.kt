package app.browser

import app.apk.AppSettings
import app.apk.ListTypeToken
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.model.ipa.AppConfigBean

object AreaListLoader {

    suspend fun load(): List<AppConfigBean.Area>? {
        val jsonText = AppSettings.getAreaList2()
        // An empty stored string returns null instead of an empty list, so callers can tell
        // nothing stored from a stored empty list.
        return if (jsonText.isEmpty()) {
            null
        } else {
            val typeWrapper = TypeTokenWrapper(
                ListTypeToken(AppConfigBean.Area::class.java)
            )

            val list = GsonFactory.getSingletonGson()
                .parse(typeWrapper, jsonText)

            list as List<AppConfigBean.Area>?
        }
    }
}
