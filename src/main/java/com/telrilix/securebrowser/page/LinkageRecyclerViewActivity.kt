/*
 * Shows two linked lists: a left list of modes and a right list of websites, whose adapters
 * ValueProvider creates lazily. initView styles the bars and reads a starting position and a
 * BrowserNavData.Mode from the intent. When the mode is present with a non-empty id, it launches
 * setupLinkage in the lifecycle scope. Otherwise it shows an error toast and finishes.
 * scrollToMode finds the first website with the mode's id and smooth-scrolls the left list to the
 * position just before it.
 */
package com.telrilix.securebrowser.page

import adapter.BrowserNavAdapter as LinkageNavAdapter
import adapter.FilterListModel
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import base.LinkageSmoothScroller
import base.SimpleBindingActivity
import com.gyf.immersionbar.ImmersionBar
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import compat.IntentExtras
import databinding.ActivityLinkageRecyclerViewBinding
import java.io.Serializable
import java.util.Objects
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.apk.BrowserPreferences
import app.browser.ValueProvider
import app.browser.ui.setupLinkage
import app.share.AppUtils
import kotlinx.coroutines.launch

/**
 * 双[androidx.recyclerview.widget.RecyclerView]联动页面
 */
open class LinkageRecyclerViewActivity : SimpleBindingActivity<ActivityLinkageRecyclerViewBinding>() {

    /**
     * Last target set by scrollToMode; it starts at 0.
     */
    private var selectPosition = 0

    /** The mode (left) list's adapter. */
    @Suppress("UNCHECKED_CAST")
    val listAdapter = lazy(ValueProvider(16) as () -> LinkageNavAdapter)

    /** The website (right) list's adapter. */
    @Suppress("UNCHECKED_CAST")
    val pagerLazy = lazy(ValueProvider(17) as () -> FilterListModel)

    /**
     * One scroller is created per activity and reused; scrollToMode resets its targetPosition
     * before each scroll.
     */
    private val smoothInterpolatingIndexed by lazy { LinkageSmoothScroller(this) }

    override fun initView(savedInstanceState: Bundle?) {

        // Cleared every time the page opens, before setupLinkage is launched.
        BrowserPreferences.toggleLinkage = false
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarDarkIcon(false)
            statusBarColor(R.color.blue_btn_bg_color)
            // 将标题栏视图交给 ImmersionBar 适配状态栏
            titleBar(binding.clRecyclerParent)
            navigationBarColor(R.color.grey_F6F7F9)
            init()
        }

        val intent = intent
        // Defaults to 0 when the caller passes no position.
        val index = intent.getIntExtra(EXTRA_SITE_POSITION, 0)
        // API 33 and above reads through IntentExtras. Older versions read "params_mode", and the
        // safe cast turns a missing extra or another Serializable type into null.
        val serializable: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentExtras.getModeExtra(intent)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_MODE_DATA) as? BrowserNavData.Mode
        }
        val mode = serializable as BrowserNavData.Mode?
        Objects.toString(mode)
        // A null mode and a mode whose id is empty both take the error branch.
        if (mode != null && mode.id.length > 0) {
            // The coroutine is tied to the activity lifecycle and is cancelled when the activity
            // is destroyed. The back button is wired only on this valid path.
            lifecycleScope.launch { setupLinkage(index, mode) }
            binding.ivBack.setOnClickListener(View.OnClickListener { finish() })
        } else {
            AppUtils.showToast(this, getString(R.string.tips_error_argument))
            finish()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityLinkageRecyclerViewBinding.inflate(inflater)
    }

    companion object {
        const val defaultFlag = 0

        private const val EXTRA_SITE_POSITION = "params_position"
        private const val EXTRA_MODE_DATA = "params_mode"

        @JvmStatic
        fun scrollToMode(activity: LinkageRecyclerViewActivity, modeData: List<BrowserNavData.Website>, mode: BrowserNavData.Mode) {
            // Takes the first website whose modeId equals the mode id. With no match the method
            // returns without scrolling.
            val item = modeData.find {
                mode.id ==  it.modeId
            } ?: return
            item.modeId
            item.dateTitle
            var position = modeData.indexOf(item)
            // Targets the entry before the match: a match at index 5 scrolls to 4, and a match at
            // index 0 stays at 0.
            position = if (position != 0) position - 1 else 0
            activity.selectPosition = position
            val scroller = activity.smoothInterpolatingIndexed as LinkageSmoothScroller
            scroller.targetPosition = activity.selectPosition
            // If the left list has no layout manager yet, the safe call skips the scroll.
            activity.binding.rvLeftList.layoutManager?.startSmoothScroll(scroller)
        }

        /**
         * Reading value creates the left adapter through ValueProvider(16) on first use; later
         * calls return that same instance.
         */
        @JvmStatic
        fun getListAdapter(activity: LinkageRecyclerViewActivity) = activity.listAdapter.value
    }
}
