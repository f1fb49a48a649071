/*
 * Splash activity that makes the status and navigation bars transparent and full-screen, then runs
 * a startup coroutine on the main scope. startDeployActivity does the hand-off. It registers a
 * BrowserHelper as the LineManager listener. It starts a domain fetch when the global app and
 * appId are set, and calls fetchConfig otherwise. It then marks the privacy policy as accepted and
 * opens FirebaseDeployActivity with no transition before finishing itself.
 */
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
import com.gyf.immersionbar.ImmersionBar
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 应用启动页
 */
class AppStartupActivity : AppCompatActivity() {

    companion object {
        const val defaultCode = 0
    }

    /**
     * AtomicBoolean makes reads and compare-and-set on these flags atomic across threads.
     */
    val firstRun = AtomicBoolean(true)
    val navigated = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        val barParams = immersionBar.barParams
        barParams.statusBarColor = Color.TRANSPARENT
        barParams.navigationBarColor = Color.TRANSPARENT
        barParams.fullScreen = true
        immersionBar.init()
        super.onCreate(savedInstanceState)
        // MainScope runs on the main dispatcher, so StartupDelayCoroutine starts on the UI thread
        // with this activity as its argument.
        MainScope().launch(block = StartupDelayCoroutine(this))
    }

    fun startDeployActivity() {
        AccountManager.getApp()
        val browserHelper = BrowserHelper()
        StartupTracker.reportLaunch()
        // 初始化配置管理器
        LineManager.apply {
            listener = browserHelper
            // 全局信息已就绪时启动任务，否则提示需先初始化
            if (AppGlobals.app != null && AppGlobals.appId.isNotBlank()) {
                // Runs on LineManager's own scope, so the fetch is not tied to this activity,
                // which finishes right after.
                scope.launch(block = FetchDomainsTask(2))
            } else {
                LineManager.fetchConfig("please pre init", false)
            }
        }
        // 默认用户同意隐私协议
        AppSettings.hasAcceptedPrivacyPolicy = true
        startActivity(Intent(this, FirebaseDeployActivity::class.java))
        finish()
        // Passing 0 for both animations removes the exit transition, so the splash disappears
        // without a visible animation.
        overridePendingTransition(0, 0)
    }
}
