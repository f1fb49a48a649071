/*
 * Loads the navigation data on the IO dispatcher as a triple of top sites, bookmarks and
 * categories. It then binds the top sites to the mode list, and the bookmarks, with the categories
 * as options, to the website list. The click and scroll listeners share the same bookmark and top
 * site lists.
 */
package app.browser.ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.browser.BrowserListenerHub as BrowserNavNavigator
import app.browser.ListenerDispatcher
import app.share.AppUtils
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LinkageRecyclerViewActivity.setupLinkage(
    categoryIndex: Int,
    topSiteId: BrowserNavData.Mode
) {
    val context = this@setupLinkage
    val bean = withContext(Dispatchers.IO) {
        BrowserNavLoader(context).load()
    }

    //加载数据
    val topSites = bean.first
    val bookmarks = bean.second
    val categories = bean.third

    // With no top sites only a toast is shown and neither list is bound.
    if (topSites.isEmpty()) {
        AppUtils.showToast(this@setupLinkage, getString(R.string.dl_error_no_navbutton))
        return
    }

    //标记当前选中的模式
    for (i in topSites.indices) {
        // Only the entry at categoryIndex is checked; an out-of-range index leaves all unchecked.
        topSites[i].isCheck = categoryIndex == i
    }

    binding.modeList.layoutManager = LinearLayoutManager(context)
    listAdapter.value.submitList(topSites)
    binding.modeList.setAdapter(listAdapter.value)
    binding.modeList.scrollToPosition(categoryIndex)

    listAdapter.value.setOnItemClickListener(BrowserNavNavigator(2, this@setupLinkage, bookmarks))

    //分类列表
    binding.websiteList.layoutManager = LinearLayoutManager(context)
    val adapter = pagerLazy.value
    adapter.options = categories
    adapter.submitList(bookmarks)
    binding.websiteList.setAdapter(adapter)

    // The website list is scrolled to topSiteId only when a mode other than the first is selected.
    if (categoryIndex > 0) LinkageRecyclerViewActivity.scrollToMode(this@setupLinkage, bookmarks, topSiteId)

    adapter.setOnItemClickListener(ListenerDispatcher(this@setupLinkage, 2))
    binding.websiteList.addOnScrollListener(NavScrollListener(this@setupLinkage, bookmarks, topSites))
    binding.websiteList.setOnTouchListener(ActivityTouchListener(this@setupLinkage, 0))
}
