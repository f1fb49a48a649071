/*
 * Sets up a tabbed pager screen. onInitView attaches a TabsPagerAdapter, selects DEFAULT_TAB,
 * wires both tab labels to AreaClickListener instances and registers a TabColorChangeListener for
 * page changes.
 */
package com.telrilix.securebrowser.page.npv

import android.os.Bundle
import android.view.LayoutInflater
import areas.AreaClickListener
import app.download.list.HiltActivityBase
import com.gyf.immersionbar.ImmersionBar
import com.telrilix.securebrowser.R
import databinding.NpvBinding
import app.download.list.TabColorChangeListener
import app.download.list.TabsPagerAdapter

class ProxysVpnActivity : HiltActivityBase<NpvBinding>() {
    override fun createBinding(inflater: LayoutInflater): NpvBinding {
        return NpvBinding.inflate(inflater)
    }

    /**
     * Gives dark status-bar icons on the dark primary color, and fitsSystemWindows keeps the
     * content clear of the status bar.
     */
    override fun setupStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.colorBlackPrimaryDark)
            .fitsSystemWindows(true)
            .init()
    }
    override fun onInitView(savedInstanceState: Bundle?) {
        val pagerAdapter = TabsPagerAdapter(this, supportFragmentManager)
        // The adapter is attached before currentItem is set, so the pager has pages to select.
        viewBinding.viewPager.adapter = pagerAdapter
        viewBinding.viewPager.currentItem = DEFAULT_TAB
        viewBinding.viewPager.scrollable = true
        viewBinding.tvSecondTab.setOnClickListener(AreaClickListener(this, 0))
        viewBinding.tvFirstTab.setOnClickListener(AreaClickListener(this, 1))
        viewBinding.viewPager.addOnPageChangeListener(TabColorChangeListener(this, 1))
    }

    companion object {
        /** 默认选中 tab */
        const val DEFAULT_TAB = 0
    }
}
