/*
 * Checks the first-start privacy consent from the launcher activity. On a fresh start the dialog
 * shows; agreeing stores consent and asks for the next screen; refusing explains why and finishes;
 * stored consent skips the dialog. Each test sets hasAcceptedPrivacyPolicy itself before starting.
 */
package com.telrilix.securebrowser

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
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

/** App launch and first-start privacy consent, from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Searches every window because the dialog is a separate window from the activity. Returns
     * null when no shown window has a view with that id.
     */
    private fun agreeButton(): View? =
        AppDriver.roots().firstNotNullOfOrNull { it.findViewById<View>(R.id.open_in_system_browser) }

    @Test
    fun launchSetsUpTheAppAndAFirstStartAsksForConsent() {
        // The application is created before the test body runs, so these lines check what its
        // startup already set up.
        assertTrue(AppDriver.app is AndroidApplication)
        assertEquals("https://api.example", AppGlobals.baseUrl)
        assertTrue(AppGlobals.httpClient.cache != null)

        // A fresh install: the app's singletons outlive one test under Robolectric.
        AppSettings.hasAcceptedPrivacyPolicy = false
        val startup = AppDriver.start(AppDriver.launcherIntent())
        // Two seconds of looper and thread time lets the startup activity build and show its
        // dialog.
        AppDriver.idle(2000)
        val texts = AppDriver.visibleTexts().joinToString("\n")
        assertTrue(texts, texts.contains("Privacy Policy"))
        assertFalse(AppSettings.hasAcceptedPrivacyPolicy)
        // The agree button is filled in the primary colour, not white on the white dialog.
        assertEquals(startup.getColor(R.color.colorPrimary), (agreeButton()!!.background as GradientDrawable).color!!.defaultColor)

        // performClick runs the listener at once, so the flag and the started intent are checked
        // without idling.
        agreeButton()!!.performClick()
        assertTrue(AppSettings.hasAcceptedPrivacyPolicy)
        // The next screen is only recorded as an intent, so its class is read from the component.
        val next = shadowOf(startup).nextStartedActivity
        assertEquals(FirebaseDeployActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun refusingConsentSaysWhyAndLeaves() {
        AppSettings.hasAcceptedPrivacyPolicy = false
        val startup = AppDriver.start(AppDriver.launcherIntent())
        AppDriver.idle(2000)
        // The refuse button carries the id R.id.theme_name. firstNotNullOf fails the test when no
        // window has it.
        val refuse = AppDriver.roots().firstNotNullOf { it.findViewById<TextView>(R.id.theme_name) }
        assertTrue(refuse.isShown)
        assertEquals(startup.getString(R.string.privacy_disagree), refuse.text.toString())
        refuse.performClick()
        AppDriver.idle()
        assertTrue(AppDriver.visibleTexts().contains(startup.getString(R.string.privacy_disagree_message)))
        // The refusal message is a second dialog, so its confirm button is looked up in the
        // topmost window only.
        AppDriver.roots().last().findViewById<View>(R.id.tv_confirm).performClick()
        AppDriver.idle()
        assertTrue(startup.isFinishing)
        assertFalse(AppSettings.hasAcceptedPrivacyPolicy)
    }

    @Test
    fun aLaterStartSkipsTheDialog() {
        AppSettings.hasAcceptedPrivacyPolicy = true
        val startup = AppDriver.start(AppDriver.launcherIntent())
        AppDriver.idle(2000)
        // No window holds the agree button, yet the next screen was still asked for during the
        // idle.
        assertEquals(null, agreeButton())
        assertEquals(FirebaseDeployActivity::class.java.name, shadowOf(startup).nextStartedActivity.component!!.className)
    }
}
