/*
 * Exposes browser settings as properties backed by the key-value store from
 * DefaultPreferences.preferenceStore, each through a typed preference delegate with its default
 * value. Since the object implements KvStore by delegation, its delegate helpers and putString all
 * act on that same store.
 */
package app.apk

import android.annotation.SuppressLint
import app.kvstore.KvStore

@SuppressLint("StaticFieldLeak")
object BrowserPreferences : KvStore by DefaultPreferences.preferenceStore {
    var startCount by intPreference(0)
    var textZoom by intPreference(100)
    var incognitoMode by booleanPreference(false)
    var nightMode by booleanPreference(false)
    var loadsimagesautomatically by booleanPreference(true)
    var enableAdBlock by booleanPreference(true)
    var fullScreenMode by booleanPreference(false)
    var forceDarkEnabled by booleanPreference(false)
    var javascriptEnabled by booleanPreference(true)
    var zoomEnabled by booleanPreference(true)
    var searchEngineName by preference("Google")
    /**
     * The default is a custom-scheme string, not a file path.
     */
    var defaultDownloadFolder by preference(
        "yuzu://download"
    )
    var browserUA by preference("")
    /**
     * Unlike the other settings, no default is passed here.
     */
    var preShowSetBrowserTime by longPreference()
    var tempIncognitoMode by booleanPreference(false)
    var toggleLinkage by booleanPreference(false)
    var browserTbas by preference("")
    var moreNavs by preference("")

    @JvmStatic
    fun putLong(startDate: Long, url: String) {
        // Writes straight to the underlying mmkv instance with the URL as key and the timestamp as
        // value, outside the typed delegates.
        DefaultPreferences.preferenceStore.mmkv.encode(url, startDate)
    }

    /** Stores a site's favicon URL under its domain (read back with getString), never expiring. */
    @JvmStatic
    fun saveFavicon(domain: String, url: String) = putString(0, domain, url)
}
