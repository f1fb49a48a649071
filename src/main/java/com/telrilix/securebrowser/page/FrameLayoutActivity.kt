/*
 * Hosts one fragment picked from a FragmentParams extra. initView reads the params and maps the
 * fragmentType string to a fragment class, passing the title or URL as arguments. It then styles
 * the system bars and replaces the contents of fragment_container_view with that fragment. An
 * unrecognized type finishes the activity before any bar styling or transaction happens. Back
 * presses go first to the attached fragments, newest first, and the default behavior runs only
 * when none of them consumes the press.
 */
package com.telrilix.securebrowser.page

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.browser.ui.FrameLayoutHost
import com.gyf.immersionbar.ImmersionBar
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.FragmentParams
import compat.IntentExtras
import app.download4.ViewInflatingFragment
import app.about.AboutFragment
import app.about.AdblockSettingsFragment
import app.about.BrowserFragment
import app.about.CategoryBookmarkFragment
import app.about.HistoryFragment
import app.about.MainTabFragment
import app.about.OptionsFragment
import app.about.ProxySettingsFragment
import app.about.SettingsFragment
import app.lifecycle2.BackPressHandler
import app.browser2.SearchFragment

/**
 * 一个使用 FrameLayout 作为容器来加载和管理 Fragment 的通用 Activity。
 * 这个 Activity 本身没有特定的功能，而是根据启动参数选择一个 Fragment
 * 作为其主要内容区域。
 */
open class FrameLayoutActivity : FrameLayoutHost() {

    companion object {
        const val defaultFlag = 0
    }

    // 用于存储页面标题的变量
    private var paramTitle: String? = null

    // 当前正在显示的 Fragment 实例，延迟初始化
    lateinit var currentShowedFragment: Fragment

    /**
     * 重写返回键逻辑。
     * 这个方法将返回事件的处理权委托给了当前容器中显示的 Fragment。
     * 它会倒序遍历所有附加到此 Activity 的 Fragment，并找到第一个实现了 `BackPressHandler` 接口
     * 且能够处理返回事件 (`onBackPressed()` 返回 true) 的 Fragment。
     * 如果没有任何 Fragment 处理该事件，则执行 Activity 的默认行为（关闭 Activity）。
     */
    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments.asReversed()) {
            if (fragment is BackPressHandler) {
                if (fragment.onBackPressed()) {
                    return
                }
            }
        }
        // Reached when no fragments are attached or every BackPressHandler returned false.
        super.onBackPressed()
    }

    /**
     * The layout must contain fragment_container_view, because initView replaces into that id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_frame_layout
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        // --- 1. 从启动 Intent 中安全地获取参数 ---
        val intent = intent
        // On API 33 and above the read goes through IntentExtras. Below that, the untyped extra
        // under "fragment_params" is read, and the safe cast turns a missing extra or a different
        // Parcelable type into null.
        val params: FragmentParams? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentExtras.getFragmentParams(intent) as FragmentParams?
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("fragment_params") as? FragmentParams
        }

        // Null only when params is null. The when below matches the string exactly and is
        // case-sensitive, so "historyfragment" falls to the else branch.
        val fragmentTypeTag = params?.fragmentType

        // Without params nothing below runs: no fragment is added and currentShowedFragment stays
        // uninitialized.
        if (params != null) {
            // Stored before the when so that the branches can pass it as "arg_type" or
            // "argument_text".
            paramTitle = params.paramTitle

            // --- 2. 根据 fragmentTypeTag 实例化对应的 Fragment ---
            currentShowedFragment = when (fragmentTypeTag) {
                // 历史记录 Fragment
                "HistoryFragment" -> HistoryFragment().apply {
                    // bundleOf accepts a null value, so a null title is stored under "arg_type" as
                    // null rather than left out.
                    arguments = bundleOf(
                            "arg_type" to paramTitle
                    )
                }
                // Web 浏览器 Fragment
                "UrlWebviewFragment" -> {
                    // BrowserFragment and SearchFragment get the same two keys: the URL from
                    // paramUrl and the stored title.
                    val argumentUrl = params.paramUrl
                    BrowserFragment().apply {
                        arguments = bundleOf(
                                "argument_url" to argumentUrl,
                                "argument_text" to paramTitle
                        ) }
                }
                // 书签 Fragment
                "BookMarkFragment" -> CategoryBookmarkFragment().apply {
                    arguments = bundleOf(
                            "arg_type" to paramTitle
                    )
                }
                // 广告拦截规则 Fragment
                "AdBlockRuleListFragment" -> AdblockSettingsFragment()
                // 搜索 Fragment
                "SearchFragment" -> {
                    val argumentUrl = params.paramUrl
                    SearchFragment().apply {
                        arguments = bundleOf(
                                "argument_url" to argumentUrl,
                                "argument_text" to paramTitle
                        )
                    }
                }
                // 广告拦截白名单设置 Fragment
                "AdBlockWhiteListSettingFragment" -> MainTabFragment()
                // 关于我们 Fragment
                "AboutUsFragment" -> AboutFragment()
                // 常规设置 Fragment
                "SettingFragment" -> SettingsFragment()
                // 代理设置 Fragment
                "ProxySetFragment" -> ProxySettingsFragment()
                // 广告拦截设置 Fragment
                "AdBlockSettingFragment" -> OptionsFragment()
                // 未知类型，则关闭此 Activity
                else -> {
                    // The return is needed because the when must yield a Fragment for the
                    // assignment. It also skips bar styling and the transaction, so
                    // currentShowedFragment stays unset and reading it would throw
                    // UninitializedPropertyAccessException.
                    finish()
                    return
                }
            }

            val specialNavBarColor = params.specialNavBarColor
            // Only the navigation bar changes: true gives grey_F6F7F9 and false gives white_style.
            // The status bar is white_style in both cases.
            val color = if (specialNavBarColor) {
                R.color.grey_F6F7F9
            } else {
                R.color.white_style
            }

            ImmersionBar.with(this).apply {
                // Dark status-bar icons keep them visible on the white status bar set next.
                statusBarDarkFont(true)
                statusBarColor(R.color.white_style)
                navigationBarColor(color)
                // init() applies the settings collected above, so it has to be called after them.
                init()
            }

            // --- 4. 显示 Fragment 到容器中 ---
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, currentShowedFragment)
                .commit()
        }
    }
}
