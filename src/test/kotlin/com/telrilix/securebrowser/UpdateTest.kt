/*
 * Checks the update dialog the browser shows when app.js sets is_update and is_force. Each test
 * layers an up.js answer on that config, launches without waiting, and finds UpdateDialogFragment
 * by its tag. With no div, the dialog's button opens the download URL in a viewer. With div set to
 * 1, the button downloads the other app's package named in div_data, and a second tap hands that
 * file to the package installer.
 */
package com.telrilix.securebrowser

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.download3.UpdateDialogFragment
import app.download4.UpdateBaseActivity
import app.util3.UiUtils
import com.telrilix.securebrowser.widget.ProgressButton
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** App update: a config asking for the check makes the browser read up.js and offer the newer version. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * StandInRun.close runs after every test, pass or fail.
     */
    @After fun stop() = StandInRun.close()

    @Test
    fun aForcedNewerVersionShowsAnUndismissableDialogWhoseButtonOpensTheDownload() {
        val conf = StandInRun.data("/conf/v1/app.js") { it.addProperty("is_update", 1); it.addProperty("is_force", 1) }
        val data = StandInRun.data("/conf/v1/up.js", conf) {
            it.addProperty("version", 10004)
            it.addProperty("version_name", "1.0.4")
            it.add("div_data", JsonParser.parseString("{}"))
        }
        val browser = StandInRun.launch(until = null, data = data) as FragmentActivity

        // The check sends the current version as ver=10003, one below the offered 10004, and must
        // do so exactly once.
        assertEquals(1, StandInRun.received("GET /conf/v1/up.js?ver=10003").size)
        assertEquals(listOf<String>(), StandInRun.server.rejected())
        val dialog = browser.supportFragmentManager.findFragmentByTag("updateVersionDialog") as UpdateDialogFragment
        assertTrue(AppDriver.visibleTexts().containsAll(listOf("New version 1.0.4", "Stand-in release")))
        assertFalse(dialog.isCancelable)
        // A forced update hides the later button, so the user has no way past the dialog.
        assertFalse(dialog.requireView().findViewById<android.view.View>(R.id.tv_update_later).isShown)

        dialog.requireView().findViewById<android.view.View>(R.id.tv_update_now).performClick()
        val open = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "${StandInRun.server.baseUrl()}/download/app.apk", open.action to open.dataString)
    }

    @Test
    fun anotherAppsPackageIsDownloadedAndHandedToTheInstaller() {
        val conf = StandInRun.data("/conf/v1/app.js") { it.addProperty("is_update", 1); it.addProperty("is_force", 1) }
        val data = StandInRun.data("/conf/v1/up.js", conf) {
            it.addProperty("version", 10004)
            it.addProperty("div", 1)
            // The GET the server receives shows that {base} in app_path ends up pointing at the
            // StandInRun server.
            it.add("div_data", JsonParser.parseString("""{"app_name":"Stand-in App","package_name":"com.example.standin","app_path":"{base}/download/standin.apk"}"""))
        }
        val browser = StandInRun.launch(until = null, data = data) as UpdateBaseActivity
        val dialog = browser.supportFragmentManager.findFragmentByTag("updateVersionDialog") as UpdateDialogFragment
        shadowOf(AppDriver.app).grantPermissions(*UiUtils.lazySecondary.value.toTypedArray())
        val button = dialog.requireView().findViewById<ProgressButton>(R.id.tv_update_now)

        button.performClick()
        // Allows 3 s for the download to finish before the server log is read.
        AppDriver.idle(3000)
        assertEquals(1, StandInRun.received("GET /download/standin.apk").size)
        // The saved file is named after app_name, not after the file name in the URL.
        assertEquals("Stand-in App.apk" to 3, browser.apkFile!!.name to button.state)

        button.performClick()
        val install = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.dataString!!.startsWith("content://${browser.packageName}.fileprovider/"))
    }
}
