/*
 * Builds the data for a two-list navigation screen from JSON kept in AppSettings. load decodes the
 * nav document and copies its modes in order. It then flattens the websites into one list grouped
 * by mode, with each group led by a header entry. It also parses a separate image map and returns
 * all three as a Triple.
 */
package app.browser.ui

import app.apk.AppSettings
import app.apk.StringMapType
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BrowserNavLoader(private val activity: LinkageRecyclerViewActivity) {

    fun load(): Triple<MutableList<BrowserNavData.Mode>, MutableList<BrowserNavData.Website>, Map<String?, Any?>> {
        val modes: MutableList<BrowserNavData.Mode> = ArrayList()
        val websites: MutableList<BrowserNavData.Website> = ArrayList()
        val handled: MutableSet<String?> = HashSet()
        // An empty string yields null and so empty lists; malformed JSON is not caught here, so
        // Gson's exception reaches the caller of load.
        val nav = decodeNavData(AppSettings.homeNavDataJson)

        if (nav != null) {
            for (mode in nav.mode) {
                modes.add(mode)
                val items: List<BrowserNavData.Website> = nav.website
                    .filter { it.modeId == mode.id }
                // Sites in a mode are ordered by sort, and a mode with no sites gets no header.
                // Example: mode A (id 1) with sites of sort 2 and 1 gives header A, the sort-1
                // site, then the sort-2 site.
                for (website in items.sortedWith(
                    compareBy<BrowserNavData.Website> { it.sort }
                )) {
                    // Headers are keyed by mode name, so a later mode with the same name gets no
                    // header of its own.
                    if (handled.contains(mode.name)) {
                        websites.add(website)
                    } else {
                        handled.add(mode.name)
                        // Section header carrying the mode name as its title
                        websites.add(
                            BrowserNavData.Website(
                                modeId = mode.id,
                                dateTitle = mode.name
                            )
                        )
                        websites.add(website)
                    }
                    // Real sites leave with an empty dateTitle, unlike the header entries, which
                    // carry the mode name.
                    website.modeId = mode.id
                    website.dateTitle = ""
                }
            }
        }

        val pic = parsePicMapJson(AppSettings.homeNavImgJson)
        return Triple(modes, websites, pic)
    }

    private fun decodeNavData(json: String): BrowserNavData? {
        return if (json.isEmpty()) {
            null
        } else GsonFactory.getSingletonGson().fromJson(json, BrowserNavData::class.java)
    }

    private fun parsePicMapJson(json: String): Map<String?, Any?> {
        if (json.isEmpty()) {
            return emptyMap()
        }
        // Any parse failure falls back to an empty map, unlike decodeNavData.
        return try {
            val type = StringMapType().type
            @Suppress("UNCHECKED_CAST")
            Gson().fromJson(json, TypeToken.get(type) as TypeToken<Map<String?, Any?>>)
        } catch (e: Exception) {
            emptyMap()
        }
    }
}
