package com.telrilix.securebrowser

import android.view.View
import app.apk.AppSettings
import app.core.AppGlobals
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1 app launch and J2 first-start privacy consent, from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private fun agreeButton(): View? =
        AppDriver.roots().firstNotNullOfOrNull { it.findViewById<View>(R.id.open_in_system_browser) }

    @Test
    fun launchSetsUpTheAppAndAFirstStartAsksForConsent() {
        assertTrue(AppDriver.app is AndroidApplication)
        assertEquals("https://api.example", AppGlobals.baseUrl)
        assertTrue(AppGlobals.httpClient.cache != null)

        // A fresh install: the app's singletons outlive one test under Robolectric.
        AppSettings.hasAcceptedPrivacyPolicy = false
        val startup = AppDriver.start(AppDriver.launcherIntent())
        AppDriver.idle(2000)
        val texts = AppDriver.visibleTexts().joinToString("\n")
        assertTrue(texts, texts.contains("Privacy Policy"))
        assertFalse(AppSettings.hasAcceptedPrivacyPolicy)

        agreeButton()!!.performClick()
        assertTrue(AppSettings.hasAcceptedPrivacyPolicy)
        val next = shadowOf(startup).nextStartedActivity
        assertEquals(FirebaseDeployActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aLaterStartSkipsTheDialog() {
        AppSettings.hasAcceptedPrivacyPolicy = true
        val startup = AppDriver.start(AppDriver.launcherIntent())
        AppDriver.idle(2000)
        assertEquals(null, agreeButton())
        assertEquals(FirebaseDeployActivity::class.java.name, shadowOf(startup).nextStartedActivity.component!!.className)
    }
}
