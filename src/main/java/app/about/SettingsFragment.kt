/*
 * Shows the settings screen. onFragmentReady fills items with TitleItem rows, attaches a
 * MultiTypeAdapter over them to the recycler and starts collecting AppEvents.errorFlow. Each row
 * carries an ItemClickListener whose kind decides what happens on tap or bind, and that listener
 * calls selectItemByTag to store the matching row's index in selectedIndex. Rows are matched by
 * title, so the three lazy title strings tie the rows to their lookups. viewModel resolves a
 * SearchViewModel from the owner in ownerLazy.
 */
package app.about

import com.telrilix.securebrowser.R
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.apk.AdblockStatus
import app.apk.AppSettings
import app.apk.BrowserPreferences
import app.apk.AppEvents
import app.browser2.SearchEngineManager
import app.databinding.RecyclerBinding
import app.download.list.SwitchLambda
import app.download.list.ViewModelStoreLambda
import app.overview.SearchViewModel
import app.settings.TitleItem
import app.util2.UrlValidator
import adapter.MultiTypeAdapter
import kotlinx.coroutines.launch
import java.net.Proxy

class SettingsFragment : PopupInjectedFragment<RecyclerBinding>() {
    /**
     * ItemClickListener finds a row by comparing its title with one of these lazy strings, so the
     * row and its lookup must use the same value; a changed title would stop the row from being
     * matched.
     */
    val proxyTitle = lazy(StringProvider(this, 0))
    val adBlockTitle = lazy(StringProvider(this, 1))
    val settingsTitle = lazy(StringProvider(this, 2))

    // 同一个宿主解析结果供 store、factory 和 extras 共用
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { SwitchLambda(SwitchLambda(this, 12), 13)() as ViewModelStoreOwner }
    /**
     * Public so that ItemClickListener can pass viewModel.value to the search-engine dialog;
     * FragmentFactoryLambda and CreationExtrasLambda read the same ownerLazy owner as the store.
     */
    val viewModel = ViewModelLazy(
        viewModelClass = SearchViewModel::class,
        storeProducer = ViewModelStoreLambda(ownerLazy, 3),
        factoryProducer = FragmentFactoryLambda(this, ownerLazy),
        extrasProducer = CreationExtrasLambda(ownerLazy)
    )

    // 数据集合
    val items = arrayListOf<Any?>()
    /**
     * Index in items of the row last matched by selectItemByTag. It starts at 0, the search-engine
     * row, and stays unchanged when no title matches.
     */
    var selectedIndex = 0
    /**
     * The search-engine row's bindData reads this field, so it must be assigned before that row is
     * bound, or UninitializedPropertyAccessException is thrown.
     */
    lateinit var searchEngineManager: SearchEngineManager

    /**
     * The add order fixes row positions: search engine first, then ad block, proxy, the optional about
     * page, and the last row.
     */
    override fun onFragmentReady(savedInstanceState: Bundle?) {
        // 添加默认搜索引擎条目（置顶）
        items.add(
            TitleItem(
                title = settingsTitle.value,
                tip = BrowserPreferences.searchEngineName,
                action = ItemClickListener(this, 4),
                isInvokeView = true
            )
        )
        // The builder methods read the current settings, so each tip shows the state at the time
        // the row is built. With a valid about URL the list has five rows, otherwise four.
        items.add(createAdBlockItem())
        items.add(createProxyItem())
        // 添加关于条目（条件显示）
        if (UrlValidator.isValidUrl(AppSettings.appAbout)) {
            items.add(
                TitleItem(
                    title = getString(R.string.page_about),
                    action = ItemClickListener(this, 1),
                    titleDrawableEndId = R.drawable.ic_about
                )
            )
        }
        // 添加关于我们（始终显示）
        items.add(
            TitleItem(
                title = getString(R.string.settings),
                action = ItemClickListener(this, 2),
            )
        )

        // All rows are added before the adapter is created, and this method does not change items
        // after that.
        val adapter = MultiTypeAdapter(items)
        binding.listView.adapter=adapter

        // The collector suspends for good, so it ends only when lifecycleScope is cancelled along
        // with the fragment's lifecycle.
        lifecycleScope.launch {
            EventCollectorLambda(AppEvents.errorFlow, this@SettingsFragment).collectEvents(this)
        }
    }

    // 广告拦截条目，内容为当前开关状态
    fun createAdBlockItem(): TitleItem {
        // Ad blocking off gives the no string and on gives the yes string, read once when the row
        // is built.
        val status = if (!AdblockStatus.isAdblockEnabled()) getString(R.string.no) else getString(R.string.yes)
        return TitleItem(
            title = adBlockTitle.value,
            tip = status,
            action = ItemClickListener(this, 0)
        )
    }

    // Proxy row, showing the proxy in use
    fun createProxyItem(): TitleItem {
        // A DIRECT type gives one fixed string. A non-direct type with an empty address or port 0
        // gives another. Otherwise address and port are joined, so address a with port 8080 gives
        // a:8080.
        val type = AppSettings.proxyKind
        val proxyAddress = AppSettings.proxyAddress2
        val proxyPort = AppSettings.proxyPort2
        val summary: String = if (type == Proxy.Type.DIRECT) {
            requireContext().getString(0x7f120220)
        } else if ((proxyAddress.length == 0) || (proxyPort == 0)) {
            requireContext().getString(0x7f120187)
        } else {
            "$proxyAddress:$proxyPort"
        }
        return TitleItem(proxyTitle.value, summary, ItemClickListener(this, 3))
    }

    companion object {
        /**
         * Scans in order and skips entries that are not TitleItem. With duplicate titles, the
         * first index wins.
         */
        fun selectItemByTag(target: SettingsFragment, tag: String?) {
            for (index in target.items.indices) {
                val any = target.items[index]
                val titleItem = any as? TitleItem ?: continue
                if (titleItem.title == tag) {
                    target.selectedIndex = index
                    return
                }
            }
        }

    }

    override fun createBinding(inflater: LayoutInflater, container: FrameLayout): RecyclerBinding {
        return RecyclerBinding.inflate(inflater, container)
    }

    override fun getTitle(): String = getString(R.string.title_settings)

}
