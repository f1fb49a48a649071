package com.telrilix.securebrowser.page.dl

import android.os.Bundle
import android.view.LayoutInflater
import com.gyf.immersionbar.ImmersionBar
import com.telrilix.securebrowser.R
import databinding.DownloadListBinding
import app.download.list.BackPressCallback
import download.BaseDownloadListFragment
import app.download.list.DownloadListInitLambda
import app.download.list.HiltActivityBase
import app.download.list.TabsPagerAdapter
import share.setViewAlpha
import app.util2.CoroutineUtils

/**
 * 下载列表页
 */
class DownloadListActivity : HiltActivityBase<DownloadListBinding>() {

    // 是否处于编辑模式
    @JvmField
    var editMode: Boolean = false // 是否为编辑模式
    /**
     * Must be assigned before getFragmentAt or either mode switch runs, or access throws.
     */
    lateinit var childFragmentAdapter: TabsPagerAdapter

    override fun createBinding(inflater: LayoutInflater): DownloadListBinding {
        return DownloadListBinding.inflate(inflater)
    }

    override fun setupStatusBar() {
        ImmersionBar.n(this)
            .c(true)
            .g(R.color.colorBlackPrimaryDark)
            .l(true)
            .e()
    }

    /** 启动事件 */
    override fun onInitView(savedInstanceState: Bundle?) {
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 0))
        CoroutineUtils.launch(this, DownloadListInitLambda(this, null))
    }

    /**
     * Reverses every step of enterEditMode. Paging is locked while editing, so currentItem is
     * still the page whose selection is being ended.
     */
    fun resetToNormalMode() {
        binding.toolbar.setTextFunText(null)
        getFragmentAt(binding.viewPager.currentItem).endSelection()
        editMode = false
        binding.viewPager.setScrollable(true)
        binding.tvClearOrDelete.text = getString(R.string.download_clear)
        binding.tvEditOrSelectAll.text = getString(R.string.download_manager)
        binding.ivEditOrDelete.setImageResource(R.mipmap.download_header_icon_edit)
    }

    /**
     * 获取指定位置 Tab 的 Fragment
     */
    fun getFragmentAt(position: Int): BaseDownloadListFragment {
        // Throws if position is outside the adapter's fragment list, or if that entry is not a
        // BaseDownloadListFragment.
        return childFragmentAdapter.fragments[position] as BaseDownloadListFragment
    }

    fun enterEditMode(currentFragment: BaseDownloadListFragment) {
        binding.toolbar.setTextFunText(getString(R.string.download_cancel))
        currentFragment.startSelection()
        editMode = true
        // Keeps the user on the page that is in selection mode until resetToNormalMode unlocks
        // paging.
        binding.viewPager.setScrollable(false)

        binding.tvClearOrDelete.text = getString(R.string.download_delete)
        binding.tvEditOrSelectAll.text = getString(R.string.download_selected)
        binding.ivEditOrDelete.setImageResource(R.mipmap.download_header_icon_delete)
    }

    fun setBottomBarAlpha(alpha: Float) {
        binding.llClearOrDelete.setViewAlpha(alpha)
        binding.llEditOrSelectAll.setViewAlpha(alpha)
    }

    fun updateSelectedCount(count: Int) {
        // A count of zero or less shows the plain delete label with no number.
        if (count > 0) {
            binding.tvClearOrDelete.text = getString(R.string.download_delete_with_count, count)
        } else {
            binding.tvClearOrDelete.text = getString(R.string.download_delete)
        }
    }

    fun setSubtitle(text: String) {
        binding.tvEditOrSelectAll.text = text
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
