package com.telrilix.securebrowser.page.splash

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.apk.AppSettings
import app.apk.BrowserHelper
import app.dns.FetchDomainsTask
import app.dns.LineManager
import app.global.AppGlobals
import app.startup.StartupDelayCoroutine
import app.util2.AccountManager
import app.apk.StartupTracker
import com.gyf.immersionbar.f_2
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import i.h_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 应用启动页
 */
class AppStartupActivity : h_2() {

    val firstRun = AtomicBoolean(true)
    val navigated = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        val immersionBar = f_2.n(this)
        immersionBar.l(true)
        val barParams = immersionBar.S
        barParams.c = Color.TRANSPARENT
        barParams.e = Color.TRANSPARENT
        barParams.w = true
        immersionBar.e()
        super.onCreate(savedInstanceState)
        // Runs StartupDelayCoroutine on the main thread, since MainScope uses Dispatchers.Main.
        MainScope().launch(block = StartupDelayCoroutine(this))
    }

    fun startDeployActivity() {
        AccountManager.getApp()
        val browserHelper = BrowserHelper()
        StartupTracker.record("init")
        // 初始化配置管理器
        LineManager.apply {
            // Set before the fetch task below is launched.
            helper = browserHelper
            // 全局信息已就绪时启动任务，否则提示需先初始化
            if (AppGlobals.app != null && AppGlobals.version.isNotBlank()) {
                scope.launch(block = FetchDomainsTask(2))
            } else {
                LineManager.fetchConfig("please pre init", false)
            }
        }
        // 默认用户同意隐私协议
        AppSettings.hasAcceptedPrivacyPolicy = true
        // Started after the privacy flag is set, so that flag already reads true when the next
        // activity starts.
        startActivity(Intent(this, FirebaseDeployActivity::class.java))
        finish()
        // Called right after finish() with 0, 0, so neither the closing nor the opening activity
        // animates.
        overridePendingTransition(0, 0)
    }
}
