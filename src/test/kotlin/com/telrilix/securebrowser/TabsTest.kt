/*
 * Drives the tab list dialog opened from the home bar. It covers adding, switching, closing,
 * incognito tabs, closing all, closing the tabs to the right, and tabs restored on the next start.
 * Tabs are read from AndroidApplication.activityStack, where the current tab is at index 0 and so
 * is the top row of the list. For that reason, after a switch the old current tab is in row 1. The
 * dialog's views are found across all window roots.
 */
package com.telrilix.securebrowser

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.apk.BrowserPreferences
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.test.platform.app.InstrumentationRegistry

/** Tabs: the tab list dialog from the home bar, and the tabs kept across starts. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    /**
     * The dialog lives in its own window. The first root that has the id wins.
     */
    private fun inDialog(id: Int): View = AppDriver.roots().firstNotNullOf { it.findViewById<View>(id) }

    private fun openTabs(browser: BrowserActivity): RecyclerView {
        // Each call opens the dialog again, so its rows reflect the current order.
        browser.bottomHomepageBinding.getTabsButton().performClick()
        AppDriver.idle()
        return inDialog(R.id.rv_tabs) as RecyclerView
    }

    /**
     * The number shown on the home bar's tab button.
     */
    private fun count(browser: BrowserActivity) = (browser.bottomHomepageBinding.tabCountView as TextView).text.toString()

    @Test
    fun newSwitchCloseAndTabsComeBackOnTheNextStart() {
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        val browser = AppDriver.launch() as BrowserActivity
        // The uniqueId of the launch tab, used to recognise it after a switch and after a restart.
        val first = AndroidApplication.activityStack[0].uniqueId
        assertEquals("1", count(browser))

        openTabs(browser)
        inDialog(R.id.ib_add_tab).performClick()
        AppDriver.idle()
        assertEquals(2, AndroidApplication.activityStack.size)
        assertEquals("2", count(browser))
        // The added tab becomes current and loads the home page.
        assertEquals(BrowseTest.HOME, shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)

        // Switch back to the first tab: row 1 of the list.
        openTabs(browser).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppDriver.idle()
        // Switching makes the chosen tab current, both in the stack and in the shown fragment.
        assertEquals(first, AndroidApplication.activityStack[0].uniqueId)
        assertEquals(first, BrowserActivity.tabFragments[0].tabId)

        // Close the other tab with its row's close button.
        openTabs(browser).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_tab_close).performClick()
        AppDriver.idle()
        assertEquals(1, AndroidApplication.activityStack.size)
        assertEquals("1", count(browser))

        // Saved on pause, read back by the next start.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(browser)
        // The in-memory list is cleared, so the only tabs after launch are the ones saved on the
        // pause.
        AndroidApplication.activityStack.clear()
        AppDriver.launch()
        // Only the first tab comes back, with the same uniqueId.
        assertEquals(listOf(first), AndroidApplication.activityStack.map { it.uniqueId })
    }

    @Test
    fun anIncognitoTabIsOneOffAndCloseAllLeavesOneHomeTab() {
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        val browser = AppDriver.launch() as BrowserActivity

        openTabs(browser)
        inDialog(R.id.ib_incognito).performClick()
        AppDriver.idle()
        assertEquals(2, AndroidApplication.activityStack.size)
        // An incognito tab is added as the current tab.
        assertTrue(AndroidApplication.activityStack[0].isIncognitoMode)
        openTabs(browser)
        inDialog(R.id.ib_add_tab).performClick()
        AppDriver.idle()
        // A plain new tab added after it is not incognito.
        assertFalse(AndroidApplication.activityStack[0].isIncognitoMode)

        openTabs(browser)
        inDialog(R.id.ib_close_all).performClick()
        AppDriver.idle()
        // The confirmation is the newest dialog: its button is the last "Confirm" on screen.
        AppDriver.roots().flatMap { all(it, browser.getString(R.string.confirm)) }.last().performClick()
        AppDriver.idle()
        // After close all is confirmed, a single tab remains, on the home page.
        assertEquals(1, AndroidApplication.activityStack.size)
        assertEquals("1", count(browser))
        assertEquals(BrowseTest.HOME, shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }

    @Test
    fun closingTheTabsOnOneSideLeavesTheKeptTabOnScreen() {
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        val browser = AppDriver.launch() as BrowserActivity
        openTabs(browser)
        inDialog(R.id.ib_add_tab).performClick()
        AppDriver.idle()
        // Back to the first tab (row 1); its menu (a long press on its row, now the top one) closes the tabs to its right.
        openTabs(browser).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppDriver.idle()
        // A long press on row 0, the current first tab, opens its menu.
        Touch.tap(openTabs(browser).findViewHolderForAdapterPosition(0)!!.itemView, long = true)
        Touch.tap(browser.getString(R.string.close_tabs_right))
        assertEquals(1, AndroidApplication.activityStack.size)
        // The one tab left is the one on screen.
        assertEquals(AndroidApplication.activityStack[0].uniqueId, BrowserActivity.tabFragments[0].tabId)
    }

    /**
     * Collects the shown TextViews with exactly this label, searching every child of each group in
     * order.
     */
    private fun all(v: View, label: String): List<View> =
        if (v is TextView && v.isShown && v.text.toString() == label) listOf(v)
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), label) }
        else emptyList()
}
