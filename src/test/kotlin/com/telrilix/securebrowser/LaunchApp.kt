/*
 * Starts the app as a user would against the StandInServer backend and prints what ends up on
 * screen: any consent dialog's texts, then the final activity's class, its visible texts and a
 * screenshot path. The steps run in a fixed order: backend and network first, because the launcher
 * reaches out at once, then the launch, the consent, the optional URL and finally the capture.
 */
package com.telrilix.securebrowser

import android.content.Intent
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`tools/start.sh [URL]`): starts the stand-in backend and points the
 * app's settings at it (README "Stand-ins"), then starts the app from its launcher activity,
 * follows the screens it opens (confirming the consent dialog of a first start), then opens URL (if given) as a VIEW intent, and shows what the
 * user sees: the visible texts, and a screenshot in target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun start() {
        server.StandInApp.point(server.StandInServer.start(server.StandInServer.defaultDataFile()))
        StandInRun.online() // the device's network: Robolectric reports none validated
        var activity = AppDriver.follow(AppDriver.start(AppDriver.launcherIntent()), 2000)
        // A first start asks for consent: shown, then confirmed as the user does.
        AppDriver.roots().firstNotNullOfOrNull { it.findViewById<android.view.View>(R.id.open_in_system_browser) }?.let {
            println("== consent: " + AppDriver.visibleTexts())
            it.performClick()
            activity = AppDriver.follow(activity, 3000)
        }
        AppDriver.idle(5000)
        val url = System.getProperty("launch.url").orEmpty()
        // launch.url is empty when unset. A value that still begins with a literal ${ is an
        // unfilled placeholder, so it is treated as no URL too.
        if (url.isNotBlank() && !url.startsWith("\${")) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.packageName)
            // setPackage limits resolution to the app's own package, and the match becomes an
            // explicit component. If no activity of the app handles the URL, the !! throws.
            view.component = AppDriver.app.packageManager.resolveActivity(view, 0)!!.activityInfo.let {
                android.content.ComponentName(it.packageName, it.name)
            }
            activity = AppDriver.follow(AppDriver.start(view), 3000)
        }
        val shot = File("target/screen.png")
        AppDriver.screenshot(shot)
        println("== screen: ${activity.javaClass.name}")
        AppDriver.visibleTexts().forEach { println("  | $it") }
        println("== screenshot: ${shot.absolutePath}")
    }
}
