package com.telrilix.securebrowser.page.npv

import android.os.Bundle
import android.view.LayoutInflater
import areas.AreaClickListener
import areas.BaseBindingActivity
import com.gyf.immersionbar.ImmersionBar
import com.telrilix.securebrowser.R
import databinding.NpvBinding
import app.download.list.TabColorChangeListener
import app.download.list.TabsPagerAdapter

class ProxysVpnActivity : BaseBindingActivity<NpvBinding>() {
    override fun createBinding(inflater: LayoutInflater): NpvBinding {
        return NpvBinding.inflate(inflater)
    }

    override fun setupStatusBar() {
        ImmersionBar.n(this)
            .c(true)
            .g(R.color.colorBlackPrimaryDark)
            .l(true)
            .e()
    }
    override fun onInitView(savedInstanceState: Bundle?) {
        // The adapter is attached before currentItem is set, so DEFAULT_TAB has a page to select.
        val pagerAdapter = TabsPagerAdapter(this, supportFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        // Starts on page 0, this class's own DEFAULT_TAB, not DownloadListActivity's.
        binding.viewPager.currentItem = DEFAULT_TAB
        binding.viewPager.setScrollable(true)
        binding.tvSecondTab.setOnClickListener(AreaClickListener(this, 0))
        binding.tvFirstTab.setOnClickListener(AreaClickListener(this, 1))
        binding.viewPager.b(TabColorChangeListener(this, 1))
    }

    companion object {
        /** 默认选中 tab */
        const val DEFAULT_TAB = 0
    }
}
