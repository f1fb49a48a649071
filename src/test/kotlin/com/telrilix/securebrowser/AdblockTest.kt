/*
 * Robolectric UI tests of the ad-block screens, driven through AppDriver on a 400 by 1200 dp
 * screen. Each test opens a settings fragment by name, acts on its views, popups and dialogs, then
 * checks both the filter engine or its storage and the visible text. The subscription test serves
 * a filter list from a local HTTP server on the loopback address. The helpers search views depth
 * first, skip hidden subtrees, and click by text in the topmost window that shows it.
 */
package com.telrilix.securebrowser

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.apk.BrowserPreferences
import app.util2.FrameLayoutIntents
import com.sun.net.httpserver.HttpServer
import com.telrilix.securebrowser.model.FragmentParams
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress

/** Ad blocking: the engine switch, and filter subscriptions added by URL and removed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class AdblockTest {
    /**
     * Opens the host activity showing the named fragment, then idles so it is laid out before the
     * test acts.
     */
    private fun open(fragment: String) =
        AppDriver.start(FrameLayoutIntents.createIntent(AppDriver.app, FragmentParams(fragment))).also { AppDriver.idle() }

    /**
     * The last root is the newest window, such as an open dialog or popup.
     */
    private fun top(): View = AppDriver.roots().last()

    private fun <T : View> find(root: View, test: (View) -> Boolean): T? {
        // Hidden views and their subtrees are skipped, so matches come only from what is on
        // screen. The first match in pre-order wins.
        if (!root.isShown) return null
        @Suppress("UNCHECKED_CAST") if (test(root)) return root as T
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) find<T>(root.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun all(root: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (root.isShown) out += root
        // Parents are added before their children, so the last match in the list is the one that
        // comes latest in drawing order.
        if (root.isShown && root is android.view.ViewGroup) for (i in 0 until root.childCount) all(root.getChildAt(i), out)
        return out
    }

    /** Clicks the last view showing [text] in the topmost window that shows it (a dialog's button comes after its title). */
    private fun clickText(text: String) {
        // Windows are searched newest first, so a dialog's text wins over the same text on the
        // screen behind it.
        var v: View? = AppDriver.roots().reversed().firstNotNullOfOrNull { r -> all(r).lastOrNull { it is TextView && it.text.toString() == text } }
        // The matched TextView may not hold the listener itself, so the search climbs to the
        // nearest ancestor that does.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        checkNotNull(v) { "no \"$text\" in ${AppDriver.visibleTexts()}" }.performClick()
        AppDriver.idle()
    }

    @Test
    fun theSwitchTurnsTheEngineOnAndOff() {
        val engine = AdblockHelper.get().provider.engine
        // The engine and the preference both start on, so the switch opens checked.
        engine.setEnabled(true)
        BrowserPreferences.enableAdBlock = true
        open("AdBlockSettingFragment")
        val switch = find<CompoundButton>(top()) { it is CompoundButton }!!
        assertTrue(switch.isChecked)
        switch.performClick()
        AppDriver.idle()
        // One click turns off both the engine and the stored preference. The second click turns
        // the engine back on.
        assertFalse(engine.isEnabled)
        assertFalse(BrowserPreferences.enableAdBlock)
        switch.performClick()
        AppDriver.idle()
        assertTrue(engine.isEnabled)
    }

    @Test
    fun aSubscriptionIsAddedByUrlAndRemoved() {
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // URL.
        val lists = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The response is a minimal filter list, and its Title header is one of the texts the new
        // row may show.
        lists.createContext("/easylist.txt") { ex ->
            val body = "[Adblock Plus 2.0]\n! Title: Test list\n||ads.example^\n".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        lists.start()
        val url = "http://127.0.0.1:${lists.address.port}/easylist.txt"
        val filters = AdblockHelper.get().provider.engine.filterEngine
        // Existing subscriptions are removed first, so the list holds exactly the one added here.
        filters.listedSubscriptions.forEach { filters.removeSubscription(it) }

        val screen = open("AdBlockRuleListFragment")
        // This toolbar button opens the dialog where the URL is typed.
        screen.findViewById<View>(R.id.iv_right2_menu).performClick()
        AppDriver.idle()
        top().findViewById<EditText>(R.id.et_bookmark_name).setText(url)
        top().findViewById<View>(R.id.dialog_confirm).performClick()
        // The longer idle gives the subscription time to download from the local server.
        AppDriver.idle(5000)
        assertEquals(listOf(url), filters.listedSubscriptions.map { it.url })
        val list = find<RecyclerView>(screen.window.decorView) { it is RecyclerView }!!
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(AppDriver.visibleTexts().toString(), AppDriver.visibleTexts().any { it.contains("Test list") || it.contains(url) })

        // Long-pressing the row opens its menu.
        list.getChildAt(0).performLongClick()
        AppDriver.idle()
        // The first click picks the menu entry. The same text then appears on the confirmation
        // dialog, which is found first because it is the topmost window.
        clickText(screen.getString(R.string.stop_subscription))
        clickText(screen.getString(R.string.stop_subscription))
        AppDriver.idle(1000)
        assertEquals(emptyList<String>(), filters.listedSubscriptions.map { it.url })
        // A delay of 0 stops the server at once.
        lists.stop(0)
    }

    @Test
    fun anAllowlistedDomainIsStoredAndListed() {
        val storage = AdblockHelper.get().storage
        // The allowlist is emptied first, so only the domain added here is listed.
        storage.load()?.let { it.allowlistedDomains = ArrayList(); storage.save(it) }
        val screen = open("AdBlockWhiteListSettingFragment")
        // The button labelled with mo_restore_backup opens the dialog holding the edit_title
        // field.
        clickText(screen.getString(R.string.mo_restore_backup))
        top().findViewById<EditText>(R.id.edit_title).setText("Shop.Example")
        top().findViewById<View>(R.id.dialog_action_sure).performClick()
        AppDriver.idle(4000)
        // The domain is stored lowercased, so Shop.Example becomes shop.example.
        assertEquals(listOf("shop.example"), storage.load()!!.allowlistedDomains)
        assertTrue(AppDriver.visibleTexts().toString(), AppDriver.visibleTexts().contains("shop.example"))

        // The row's delete button removes it again, once confirmed.
        clickText(screen.getString(R.string.delete))
        clickText(screen.getString(R.string.ok))
        AppDriver.idle(4000)
        assertEquals(emptyList<String>(), storage.load()!!.allowlistedDomains)
    }
}
