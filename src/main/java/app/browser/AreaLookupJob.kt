/*
 * Finds the area whose name equals the referenced string in the area list stored as JSON in
 * AppSettings.areaList2, returning the first match or null.
 */
package app.browser

import app.apk.AppSettings
import app.apk.ListTypeToken
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
internal suspend fun areaLookupJob(keyNameRef: Ref.ObjectRef<String>): AppConfigBean.Area? {
    val name = keyNameRef.element
    val areaList2 = AppSettings.areaList2
    // An empty stored string gives null without parsing, so the lookup then returns null.
    val list: List<AppConfigBean.Area>? =
        if (areaList2.isEmpty()) null
        else GsonFactory.getSingletonGson().fromJson(
            areaList2,
            TypeToken.get(ListTypeToken(AppConfigBean.Area::class.java)) as TypeToken<List<AppConfigBean.Area>>
        )
    return list?.firstOrNull { it.name == name }
}
