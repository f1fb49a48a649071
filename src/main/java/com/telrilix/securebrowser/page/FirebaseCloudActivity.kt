/*
 * A full-screen splash ad that always ends by starting the browser, either after a fixed delay or
 * after a tap. The tap path and the timer both call openBrowser, and its isFinishing check lets
 * only the first of them start the browser.
 */
package com.telrilix.securebrowser.page

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.download4.BaseStartupActivity
import com.bumptech.glide.Glide
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Splash ad, started by LaunchFirebaseCallback with the cached logo file ("argument_url") and its
 * config ("key_extra"): shows the logo for [SHOW_MILLIS], then opens the browser. When the entry
 * allows a jump (is_top 1), a tap hands its link to the browser or downloads its APK first.
 */
class FirebaseCloudActivity : BaseStartupActivity() {
    override fun shouldObserve(): Boolean = false

    private lateinit var logo: ImageView

    /**
     * Centre-crop fills the screen with the logo at any aspect ratio. The view is kept in logo for
     * onInit.
     */
    override fun onCreateContentView(): View = ImageView(this).apply { scaleType = ImageView.ScaleType.CENTER_CROP }.also { logo = it }

    override fun onInit() {
        // Without this extra nothing is loaded, and the view stays empty.
        intent.getStringExtra("argument_url")?.let { Glide.with(this).load(File(it)).into(logo) }
        @Suppress("DEPRECATION")
        val data = intent.getSerializableExtra("key_extra") as? AppConfigBean.ScreenData
        if (data != null && data.isTop == 1) {
            logo.setOnClickListener {
                // The entry is handed on before the browser opens.
                handleScreenData(data)
                openBrowser()
            }
        }
        // lifecycleScope cancels the wait when the activity is destroyed, so a closed splash does
        // not open the browser later.
        lifecycleScope.launch {
            delay(SHOW_MILLIS)
            openBrowser()
        }
    }

    private fun openBrowser() {
        if (isFinishing) return
        startActivity(Intent(this, BrowserActivity::class.java))
        finish()
        // Zero animations make the switch to the browser instant.
        overridePendingTransition(0, 0)
    }

    companion object {
        const val SHOW_MILLIS = 3000L
    }
}
