/*
 * Drives the app inside Robolectric as a user would. It builds the launcher activity, pumps the
 * main looper and background threads, and keeps starting whatever activity the current one asked
 * for. Tests call launch or start first, then idle or follow to let work settle. Then they use
 * roots, texts and visibleTexts to read the screen, and screenshot to render it. Window roots are
 * read from the platform's WindowManagerGlobal by reflection, so dialogs and popups count as well
 * as activities, in the order they were added.
 */
package com.telrilix.securebrowser

import app.apk.AppSettings
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Runs the app the way a user starts it: the launcher activity, then each activity it starts. */
object AppDriver {
    /**
     * This is a getter read on every access, so it always gives the application Robolectric built
     * for the running test.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * The package manager resolves the activity the manifest marks as launcher, and the !! throws
     * if there is none.
     */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        // The intent must name an explicit component, whose class name is loaded so Robolectric
        // can build that activity type.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs create, start, post-create, resume and visible in turn, so the activity comes
        // back on screen with its layout.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * A later start, as users see it: the stand-in backend runs and the app's settings point at it,
     * consent was given on the first start; follows the launcher's screens to the last one.
     */
    fun launch(millis: Long = 3000): Activity {
        // This runs before the launcher activity is built, so the first screen already sees the
        // server and the accepted consent.
        val standIn = server.StandInServer.start(server.StandInServer.defaultDataFile())
        server.StandInApp.point(standIn)
        AppSettings.hasAcceptedPrivacyPolicy = true
        return follow(start(launcherIntent()), millis)
    }

    /** Lets the main looper and background threads run for about [millis] ms. */
    fun idle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        // Each pass moves the paused main looper's clock 50 ms and then sleeps 10 ms of real time
        // so background threads can post. For the default 500 ms that is at most about 50 passes,
        // which can move the looper clock up to about 2.5 s, so delayed posts fire ahead of real
        // time. The do-while always makes at least one pass.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Starts the activities that [from] asked for, in turn, and returns the last one. */
    fun follow(from: Activity, millis: Long = 500): Activity {
        var current = from
        while (true) {
            idle(millis)
            // nextStartedActivity takes the recorded intent off the queue, so each start is
            // followed once. Null ends the chain on the current screen.
            val next = shadowOf(current).nextStartedActivity ?: return current
            current = start(next)
        }
    }

    /** The root views of all windows (activities, dialogs, popups), bottom first. */
    @Suppress("UNCHECKED_CAST")
    fun roots(): List<View> {
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val global = wmg.getMethod("getInstance").invoke(null)
        // mViews is a private platform field that lists the root of every added window in adding
        // order, so the last shown root is the topmost window.
        val field = wmg.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(global) as List<View>).filter { it.isShown }
    }

    /**
     * Walks the tree depth first, in child order, adding the text of each shown, non-blank
     * TextView. A hidden view cuts off its whole subtree, and out is shared through the recursion.
     */
    fun texts(view: View = roots().last(), out: MutableList<String> = mutableListOf()): List<String> {
        if (!view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    fun visibleTexts(): List<String> = roots().flatMap { texts(it) }

    /** Draws every window, bottom first, centred like the window manager would, into a PNG. */
    fun screenshot(file: File) {
        val base = roots().first()
        // The bottom root sets the image size, and coerceAtLeast(1) keeps a root not yet laid out
        // (0×0) from failing createBitmap, giving a 1×1 image.
        val bmp = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        for (v in roots()) {
            canvas.save()
            // For example, a 1080×1920 base and a 900×600 dialog give an offset of (90, 660). save
            // and restore keep each window's offset from adding to the next.
            canvas.translate((base.width - v.width) / 2f, (base.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
