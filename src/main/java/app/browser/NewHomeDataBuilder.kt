/*
 * Builds the home page's row list from two JSON settings, and fills two browser fields along the
 * way. HOME_NAV_IMG_JSON becomes a string map stored as pendingHeaders. HOME_NAV_DATA_JSON becomes
 * BrowserNavData, whose sorted modes each yield a header row followed by at most eight website
 * rows of that mode. The same websites also become marquee beans that replace
 * browser.sectionItems: sorted non-style-"1" sites first, then style-"1" sites in shuffled order.
 */
package app.browser

import app.apk.AppSettings
import app.apk.StringMapType
import app.graphics.BaseComparator
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import com.telrilix.securebrowser.model.newhome.CustomMarqueeBean
import com.telrilix.securebrowser.model.newhome.NewHomeDataBean

internal suspend fun buildNewHomeData(browser: BrowserHomeBase): List<NewHomeDataBean> {
    val itemViewType = mutableListOf<NewHomeDataBean>()
    val homeGson = GsonFactory.getSingletonGson()
    val map = AppSettings.HOME_NAV_IMG_JSON
    // An empty or unparsable HOME_NAV_IMG_JSON yields an empty map, so pendingHeaders is always
    // assigned.
    val jsonString: Map<String, String> = if (map.isEmpty()) {
        emptyMap()
    } else {
        // 创建 JsonParser 并直接解析
        try {
            homeGson.fromJson<Map<String, String>>(map, StringMapType().type)
        } catch (e: Exception) {
            emptyMap()
        }
    }
    browser.pendingHeaders = jsonString
    // With empty HOME_NAV_DATA_JSON no section is built, the result is an empty list, and
    // sectionItems is left untouched.
    val browserNavData: BrowserNavData? = AppSettings.HOME_NAV_DATA_JSON.let {
        // Unlike the map parse above, a malformed value here is not caught, and the exception
        // leaves the function.
        if (it.isEmpty()) null else homeGson.fromJson(it, BrowserNavData::class.java)
    }
    if (browserNavData != null) {
        // modes
        val modes = browserNavData.mode.sortedWith(BaseComparator(2))
        // modePosition stores each mode's place after sorting.
        modes.forEachIndexed { index, mode ->
            mode.modePosition = index
            // Only "2", "3" and "4" keep their number as the row type; any other display value
            // maps to 1.
            val sizeType = when (mode.display) {
                "2" -> 2
                "3" -> 3
                "4" -> 4
                else -> 1 // 默认为 size 1
            }

            // Size-1 modes get a header of type 10, all other sizes type 11, each carrying the
            // mode.
            when (sizeType) {
                1 -> itemViewType.add(
                    NewHomeDataBean(10, mode)
                )

                else -> itemViewType.add(
                    NewHomeDataBean(11, mode)
                )
            }

            // Only sites whose modeId matches this mode are kept, then sorted and cut to the first
            // eight.
            val list: MutableList<BrowserNavData.Website> =
                browserNavData.website.filter { it.modeId == mode.id }.sortedWith(
                    SortComparator(
                        BaseComparator(3), 1
                    )
                ).take(8).toMutableList()

            // Sizes 2 and 3 need an even count: 7 sites gain a nameless eighth Website. Sizes 1
            // and 4 may stay odd.
            if ((sizeType == 2 || sizeType == 3) && list.size % 2 != 0) {
                list.add(BrowserNavData.Website(name = ""))
            }

            list.forEachIndexed { index, website ->
                website.index = index
                when (sizeType) {
                    4 -> {
                        // In size 4 only the final entry is flagged; a single entry is also the
                        // final one.
                        if (list.size == 1 || index == list.size - 1) {
                            website.isBottomAll = true
                        }
                    }

                    else -> {
                        // With 6 entries, index 5 is isLast and index 4 isSecondLast. A single
                        // entry only gets isLast.
                        if (index == list.size - 1) website.isLast = true
                        if (index == list.size - 2) website.isSecondLast = true
                    }
                }
                itemViewType.add(
                    NewHomeDataBean(sizeType, null, website)
                )
            }
        }
        val customMarqueeBeans = mutableListOf<CustomMarqueeBean>()
        val mutableList = browser.sectionItems
        mutableList.clear()
        browserNavData.website
            .filter { it.style != "1" }
            .sortedWith(SortComparator(BaseComparator(1), 0))
            .toMutableList()
            .forEach { website ->
                if (website.name.isNotEmpty() && website.domain.isNotEmpty()) {
                    customMarqueeBeans.add(
                        CustomMarqueeBean(
                            website.name,
                            website.domain,
                            website.isOpen,
                            website.style
                        )
                    )
                }
            }

        browserNavData.website
            .filter { it.style == "1" }
            .shuffled()
            .forEach { website ->
                if (website.name.isNotEmpty() && website.domain.isNotEmpty()) {
                    // Style-"1" beans are built without passing the style.
                    customMarqueeBeans.add(
                        CustomMarqueeBean(
                            name = website.name,
                            isOpen = website.isOpen,
                            domain = website.domain
                        )
                    )
                }
            }
        customMarqueeBeans.forEach { bean ->
            mutableList.add(
                bean
            )
        }
    }
    return itemViewType
}
