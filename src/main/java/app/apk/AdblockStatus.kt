/*
 * Reports whether ad blocking is on. It returns true only when the shared AdblockHelper is
 * initialised and its engine is enabled, and the stored settings, or the defaults if none are
 * stored, also have ad blocking enabled.
 */
package app.apk

import com.telrilix.securebrowser.ppa.AndroidApplication
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.settings.AdblockSettings
import org.adblockplus.libadblockplus.android.settings.AdblockSettingsStorage

/**
 * - 广告拦截
 */
object AdblockStatus {

    fun isAdblockEnabled():Boolean{
        val adblockHelper = AdblockHelper.get()
        if ( adblockHelper != null && adblockHelper.isInit
            && adblockHelper.provider?.engine?.isEnabled == true) {
            val context = AndroidApplication.instance
            val loaded: AdblockSettings = AdblockHelper.get().storage.load()
                ?: AdblockSettingsStorage.getDefaultSettings(context)
            return loaded.isAdblockEnabled()
        }
        return false
    }
}
