package com.telrilix.securebrowser.page

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import base.BaseBindingActivity
import base.HomePersonalClickListener
import base.HomePersonalValueFactory
import callbacks.ActivityValueCallback
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.R
import databinding.ActivityHomePersonalBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.browser.ActivityEventObserver
import listeners.FunctionObserver
import viewmodel.HomePersonalViewModel
import viewmodel.PersonalBubbleLoader

class HomePersonalActivity : BaseBindingActivity<ActivityHomePersonalBinding>() {

    private val viewModel : HomePersonalViewModel by viewModels()

    private val pageKey by lazy(HomePersonalValueFactory(this, 0))

    // LiveEventBus 的事件键
    private val resultEventKey by lazy(HomePersonalValueFactory(this, 1))

    override fun onResume() {
        super.onResume()
        // This runs on every resume on the IO dispatcher, so the bubble data reloads each time the
        // user comes back to this screen.
        viewModel.launch(Dispatchers.IO, block = PersonalBubbleLoader(viewModel, null))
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

        // One listener class serves all five views. The integer chooses the action, so each view
        // must keep its current index.
        binding.cstMaterialDetails.setOnClickListener(HomePersonalClickListener(this, 0))
        binding.cstSubUserPoint.setOnClickListener(HomePersonalClickListener(this, 1))
        binding.cstPromotionInvite.setOnClickListener(HomePersonalClickListener(this, 2))
        binding.cstAiEdit.setOnClickListener(HomePersonalClickListener(this, 3))
        binding.ivHead.setOnClickListener(HomePersonalClickListener(this, 4))

        // The observer is tied to this activity's lifecycle and receives updates only while it is
        // active.
        viewModel.personalBubble.observe(this, FunctionObserver(ActivityValueCallback(this, 3)))

        // resultEventKey must yield a String, otherwise the cast throws. Events are observed only
        // for this activity's lifecycle.
        LiveEventBus.get(resultEventKey as String, String::class.java).observe(this, ActivityEventObserver(this, 1))
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityHomePersonalBinding.inflate(inflater)
    }
}
