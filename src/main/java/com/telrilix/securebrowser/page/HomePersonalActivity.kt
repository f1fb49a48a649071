/*
 * Shows a personal page with favorite, history and download counts and five clickable entries.
 * Each time the activity resumes, the counts are reloaded on the IO dispatcher into the counts
 * LiveData, and an observer writes them into three text views. Every entry gets its own
 * HomeMenuClickListener bound to this activity, told apart by an index from 0 to 4. Results come
 * back either through resultLauncher or through a LiveEventBus channel keyed by this instance.
 */
package com.telrilix.securebrowser.page

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import base.BaseBindingActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.application.AppBase
import app.application.HiltComponentHolder
import app.browser.ListenerDispatcher
import app.browser.ui.HomeMenuClickListener as HomePersonalClickListener
import app.overview.CountsLoader
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.R
import databinding.ActivityHomePersonalBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.browser.ActivityEventObserver
import app.overview.CountsViewModel as HomePersonalViewModel

class HomePersonalActivity : BaseBindingActivity<ActivityHomePersonalBinding>() {

    /**
     * The factory comes from the application component. Both casts require application to be an
     * AppBase whose component is a HiltComponentHolder; otherwise the first access throws
     * ClassCastException.
     */
    private val viewModel : HomePersonalViewModel by viewModels { ((application as AppBase).component as HiltComponentHolder).viewModelFactory }

    private val pageKey by lazy { javaClass.simpleName }

    // LiveEventBus 的事件键
    private val resultEventKey by lazy { toString() }

    /** Title of the bookmark and history pages opened from here; they show their own when null. */
    val menuTitle: String? = null

    /** Opens the download list; its result reaches ListenerDispatcher kind 1. */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ListenerDispatcher(this, 1).onActivityResult(app.activityresult.ActivityResult(it.data, it.resultCode)) }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so counts changed on another page, such as after deleting history,
        // show up when the user returns here.
        viewModel.launch(Dispatchers.IO) { CountsLoader(viewModel).load() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 设置状态栏和导航栏颜色
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            statusBarColor(R.color.grey_666666_style)
            navigationBarColor(R.color.grey_666666_style)
            init()
        }

        // Each view gets its own listener instance; the index is what tells the listener which
        // entry was tapped.
        binding.cstMaterialDetails.setOnClickListener(HomePersonalClickListener(this, 0))
        binding.cstSubUserPoint.setOnClickListener(HomePersonalClickListener(this, 1))
        binding.cstPromotionInvite.setOnClickListener(HomePersonalClickListener(this, 2))
        binding.cstAiEdit.setOnClickListener(HomePersonalClickListener(this, 3))
        binding.ivHead.setOnClickListener(HomePersonalClickListener(this, 4))

        // The observer is tied to this activity's lifecycle, so the text views are only written
        // while it is at least started.
        viewModel.counts.observe(this) {
            binding.favoriteCountText.text = it.favoriteCount.toString()
            binding.historyCountText.text = it.historyCount.toString()
            binding.downloadCountText.text = it.downloadCount.toString()
        }

        // The key is this instance's toString(), so each open HomePersonalActivity listens on its
        // own channel. Events posted under another instance's key never reach this one.
        LiveEventBus.get(resultEventKey as String, String::class.java).observe(this, ActivityEventObserver(this, 1))
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityHomePersonalBinding.inflate(inflater)
    }

    companion object {
        const val defaultValue = 0
    }
}
