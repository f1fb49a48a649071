/*
 * Drives the download list screen's edit mode. enterEditMode starts selection on a list fragment,
 * swaps the bottom-bar labels and icon to their delete variants and turns off pager scrolling.
 * resetToNormalMode reverses each of those steps. The pages come from childFragmentAdapter, which
 * must be assigned before any page lookup. onInitView hands back presses and startup work to
 * BackPressCallback and DownloadListInitLambda.
 */
package com.telrilix.securebrowser.page.dl

import android.os.Bundle
import android.view.LayoutInflater
import com.gyf.immersionbar.ImmersionBar
import com.telrilix.securebrowser.R
import databinding.DownloadListBinding
import app.download.list.BackPressCallback
import app.download.list.BaseListFragment as BaseDownloadListFragment
import app.download.list.DownloadListInitLambda
import app.download.list.HiltActivityBase
import app.download.list.TabsPagerAdapter
import app.share.alpha
import kotlinx.coroutines.launch

/**
 * 下载列表页
 */
class DownloadListActivity : HiltActivityBase<DownloadListBinding>() {

    // 是否处于编辑模式
    @JvmField
    var editMode: Boolean = false // 是否为编辑模式
    /**
     * Because it is lateinit, reading it before assignment (for example from getFragmentAt) throws
     * UninitializedPropertyAccessException.
     */
    lateinit var childFragmentAdapter: TabsPagerAdapter

    override fun createBinding(inflater: LayoutInflater): DownloadListBinding {
        return DownloadListBinding.inflate(inflater)
    }

    override fun setupStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.colorBlackPrimaryDark)
            .fitsSystemWindows(true)
            .init()
    }

    /** 启动事件 */
    override fun onInitView(savedInstanceState: Bundle?) {
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 0))
        launch(block = DownloadListInitLambda(this))
    }

    fun resetToNormalMode() {
        viewBinding.toolbar.setTextFunText(null)
        // Ends selection on the page at the pager's current item. This is the fragment given to
        // enterEditMode only because scrolling stays off while editing.
        getFragmentAt(viewBinding.viewPager.currentItem).endSelection()
        editMode = false
        viewBinding.viewPager.scrollable = true
        viewBinding.tvClearOrDelete.text = getString(R.string.download_clear)
        viewBinding.tvEditOrSelectAll.text = getString(R.string.download_manager)
        viewBinding.ivEditOrDelete.setImageResource(R.mipmap.download_header_icon_edit)
    }

    /**
     * 获取指定位置 Tab 的 Fragment
     */
    fun getFragmentAt(position: Int): BaseDownloadListFragment {
        // Throws if position is outside the adapter's fragments list, or if that fragment is not a
        // BaseDownloadListFragment.
        return childFragmentAdapter.fragments[position] as BaseDownloadListFragment
    }

    fun enterEditMode(currentFragment: BaseDownloadListFragment) {
        viewBinding.toolbar.setTextFunText(getString(R.string.download_cancel))
        currentFragment.startSelection()
        editMode = true
        viewBinding.viewPager.scrollable = false

        viewBinding.tvClearOrDelete.text = getString(R.string.download_delete)
        viewBinding.tvEditOrSelectAll.text = getString(R.string.download_selected)
        viewBinding.ivEditOrDelete.setImageResource(R.mipmap.download_header_icon_delete)
    }

    fun setBottomBarAlpha(alpha: Float) {
        viewBinding.llClearOrDelete.alpha(alpha)
        viewBinding.llEditOrSelectAll.alpha(alpha)
    }

    fun updateSelectedCount(count: Int) {
        // A count of 3 gives download_delete_with_count formatted with 3. Zero or a negative count
        // falls back to the plain delete label.
        if (count > 0) {
            viewBinding.tvClearOrDelete.text = getString(R.string.download_delete_with_count, count)
        } else {
            viewBinding.tvClearOrDelete.text = getString(R.string.download_delete)
        }
    }

    fun setSubtitle(text: String) {
        // Writes the same label that enterEditMode and resetToNormalMode set, so the next mode
        // change replaces this text.
        viewBinding.tvEditOrSelectAll.text = text
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}
