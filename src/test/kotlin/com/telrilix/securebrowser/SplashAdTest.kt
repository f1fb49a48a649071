package com.telrilix.securebrowser

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.apk.AppSettings
import com.google.gson.JsonParser
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J21 splash ad: configured on one start, shown on the next; a tap opens its link in the browser. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @After fun stop() = StandInRun.close()

    private fun adLabel(): TextView? = AppDriver.roots().flatMap { all(it) }
        .firstOrNull { it is TextView && it.text == "AD" && it.isShown } as TextView?

    private fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aConfiguredAdShowsOnTheNextStartAndATapOpensItsLink() {
        val data = StandInRun.data("/conf/v1/app.js") {
            it.addProperty("screen", 1)
            it.add("screen_data", JsonParser.parseString("""[{"image":"/img/ad.png","domain":"https://ad.example/","is_top":1}]"""))
        }
        StandInRun.launch(data = data)
        assertTrue(AppSettings.splashEnable)
        BrowserActivity.pendingUrl2 = null

        while (shadowOf(AppDriver.app).nextStartedActivity != null) Unit
        val startup = AppDriver.start(AppDriver.launcherIntent())
        AppDriver.idle(1000)
        val deploy = AppDriver.start(shadowOf(startup).nextStartedActivity) as FirebaseDeployActivity
        val end = System.currentTimeMillis() + 8000
        while (adLabel() == null && System.currentTimeMillis() < end) AppDriver.idle(100)

        val label = adLabel()!!
        assertTrue(StandInRun.received("GET /img/ad.png").isNotEmpty())
        assertEquals(1, File(deploy.filesDir, "ads").listFiles()!!.size)
        assertEquals(null, shadowOf(deploy).peekNextStartedActivity())
        // the ad image fills the overlay the label sits on
        ((label.parent as android.view.ViewGroup).getChildAt(0) as ImageView).performClick()
        assertEquals(BrowserActivity::class.java.name, shadowOf(deploy).nextStartedActivity.component!!.className)
        assertEquals("https://ad.example/", BrowserActivity.pendingUrl2)
    }
}
