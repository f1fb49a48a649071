/*
 * Covers two ad paths fed by app.js from StandInRun's server. The splash ad needs two launches.
 * The first reads screen_data and turns the splash on. The second runs from the launcher intent
 * through the startup screen into FirebaseDeployActivity, which fetches the image into files/ads
 * and shows it under an AD label. The wake ad needs the browser stopped, the clock moved past
 * wake_min and the browser restarted; the FirebaseCloudActivity it then starts loads the wake
 * image. In both cases a tap must start BrowserActivity with the ad's link in pendingUrl2, which
 * is nulled beforehand so an old link cannot pass.
 */
package com.telrilix.securebrowser

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import app.apk.AppSettings
import com.google.gson.JsonParser
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.page.FirebaseCloudActivity
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/**
 * Splash ad: configured on one start, shown on the next; a tap opens its link in the browser. Wake ad:
 * back from the background after wake_min, the next wake_data entry shows; a tap opens its link.
 */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @After fun stop() = StandInRun.close()

    /**
     * Searches every window root depth-first and takes the first shown TextView whose text is
     * exactly AD; it returns null until the overlay is up.
     */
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

        // Each read removes one intent from the started-activity queue, so draining it first
        // leaves only starts made by this launch.
        while (shadowOf(AppDriver.app).nextStartedActivity != null) Unit
        val startup = AppDriver.start(AppDriver.launcherIntent())
        AppDriver.idle(1000)
        val deploy = AppDriver.start(shadowOf(startup).nextStartedActivity) as FirebaseDeployActivity
        // Idles in 100 ms steps for at most 8 s of wall-clock time, because the image has to be
        // fetched before the label appears.
        val end = System.currentTimeMillis() + 8000
        while (adLabel() == null && System.currentTimeMillis() < end) AppDriver.idle(100)

        val label = adLabel()!!
        assertTrue(StandInRun.received("GET /img/ad.png").isNotEmpty())
        assertEquals(1, File(deploy.filesDir, "ads").listFiles()!!.size)
        // Nothing may have been started yet: the ad waits on screen instead of moving on.
        assertEquals(null, shadowOf(deploy).peekNextStartedActivity())
        // the ad image fills the overlay the label sits on
        ((label.parent as android.view.ViewGroup).getChildAt(0) as ImageView).performClick()
        assertEquals(BrowserActivity::class.java.name, shadowOf(deploy).nextStartedActivity.component!!.className)
        assertEquals("https://ad.example/", BrowserActivity.pendingUrl2)
    }

    /** Home pressed on [browser]; [minutes] later the user comes back to it. */
    private fun awayFor(minutes: Long, browser: BrowserActivity) {
        // The clock moves only between stop and restart, so the absence seen on return is exactly
        // [minutes].
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(browser)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes))
        InstrumentationRegistry.getInstrumentation().run { callActivityOnRestart(browser); callActivityOnStart(browser) }
        val end = System.currentTimeMillis() + 5000
        // Waits up to 5 s for the browser to start something and returns as soon as it does.
        while (shadowOf(browser).peekNextStartedActivity() == null && System.currentTimeMillis() < end) AppDriver.idle(100)
    }

    @Test
    // ActivityEventObserver is instrumented so that its System.currentTimeMillis() follows Robolectric's clock.
    @Config(instrumentedPackages = ["app.browser.ActivityEventObserver"])
    fun backFromTheBackgroundAfterWakeMinTheWakeAdShowsAndATapOpensItsLink() {
        val browser = StandInRun.launch(null, StandInRun.data("/conf/v1/app.js") { it.addProperty("wake", 1) }) as BrowserActivity
        // On a device the launcher's earlier screens stopped when the browser covered them.
        AndroidApplication.activityStackHolder!!.activityStack.filter { it !== browser }
            .forEach { InstrumentationRegistry.getInstrumentation().callActivityOnStop(it) }
        BrowserActivity.pendingUrl2 = null

        awayFor(11, browser) // wake_min is 600 s
        val ad = Robolectric.buildActivity(FirebaseCloudActivity::class.java, shadowOf(browser).nextStartedActivity).setup()
        val logo = ad.get().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ImageView
        // Gives the image load up to 40 × 50 ms = 2 s.
        repeat(40) { if (logo.drawable == null) AppDriver.idle(50) }
        assertTrue(logo.drawable != null && StandInRun.received("GET /img/wake.png").isNotEmpty())
        logo.performClick()
        assertEquals(BrowserActivity::class.java.name, shadowOf(ad.get()).nextStartedActivity.component!!.className)
        assertEquals("https://wake.example/", BrowserActivity.pendingUrl2)
        ad.pause().stop().destroy()

        // A 5-minute absence is 300 s, under the 600 s wake_min, so no second ad may start.
        awayFor(5, browser)
        assertEquals(null, shadowOf(browser).peekNextStartedActivity())
    }
}
