/*
 * Tests bookmarks through the UI. Touch finds views across the front activity's window and the
 * dialogs above it, types, taps and starts the app on its browser. BookmarksTest uses Touch to
 * create, import, rename, edit, delete, search and open bookmarks. A screen is reached either
 * through the browser's page menu or directly with the intent that menu builds. Import answers the
 * document picker with a Netscape file, so the list then holds a News folder with one link and a
 * top-level Example link.
 */
package com.telrilix.securebrowser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import app.util2.FrameLayoutIntents
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.ppa.AndroidApplication
import androidx.test.platform.app.InstrumentationRegistry
import app.apk.BrowserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Finds, types into and taps views in all windows the way a user does. */
object Touch {
    /**
     * Lists shown views depth first, each parent before its children, and a hidden view drops its
     * subtree. Deeper and later views come later in the list, which the last-match lookups below
     * use.
     */
    fun all(view: View = AppDriver.roots().last(), out: MutableList<View> = mutableListOf()): List<View> {
        if (!view.isShown) return out
        out += view
        if (view is ViewGroup) for (i in 0 until view.childCount) all(view.getChildAt(i), out)
        return out
    }

    /** Views of the front activity's window and the dialogs and popups above it. */
    fun everywhere(): List<View> {
        val roots = AppDriver.roots()
        // The last root whose window type is TYPE_BASE_APPLICATION is the front activity, and
        // earlier roots belong to activities behind it. For example, roots [activity A, activity
        // B, dialog] give front 1, so A is skipped. indexOfLast gives -1 when none match, and
        // maxOf turns that into 0 so every window is searched.
        val front = roots.indexOfLast { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION }
        return roots.drop(maxOf(front, 0)).flatMap { all(it) }
    }

    /**
     * last picks the topmost, deepest match, so a dialog's label wins over the same text behind
     * it. It throws NoSuchElementException when no shown TextView has exactly that text.
     */
    fun text(t: String): View = everywhere().last { it is TextView && it.text.toString() == t }

    fun has(t: String) = everywhere().any { it is TextView && it.text.toString() == t }

    /**
     * The cast is unchecked, so a wrong T fails only where the caller uses the view.
     */
    fun <T : View> id(id: Int): T = everywhere().last { it.id == id } as T

    /** Taps the nearest clickable view holding [v] (a list row, a button). */
    fun tap(v: View, long: Boolean = false) {
        var c: View? = v
        // Climbs parents until one reacts: for a tap, a view with an OnClickListener; for a long
        // press, a long-clickable one. A title TextView without a listener passes the tap to its
        // row. If nothing up to the root reacts, c ends null and !! throws.
        while (c != null && !(if (long) c.isLongClickable else c.hasOnClickListeners())) c = c.parent as? View
        if (long) c!!.performLongClick() else c!!.performClick()
        // Gives dialogs and lists time to open or reload before the next lookup.
        AppDriver.idle(800)
    }

    fun tap(t: String, long: Boolean = false) = tap(text(t), long)

    fun type(id: Int, s: String) = id<EditText>(id).setText(s)

    /** A later start of the app, on the browser's home page. */
    fun browser(): BrowserActivity {
        // browserTbas is emptied and the activity stack is cleared so each launch builds the
        // browser afresh. The cast fails if the launcher chain ends on another screen.
        BrowserPreferences.browserTbas = ""
        AndroidApplication.activityStack.clear()
        return AppDriver.launch() as BrowserActivity
    }

    /** Opens the browser's page menu, taps the entry [label] and follows it to its screen. */
    fun menu(browser: BrowserActivity, label: Int): Activity {
        browser.bottomBrowserBinding.menuButton.performClick()
        AppDriver.idle(1000)
        val text = browser.getString(label)
        // When the label is not on the menu's first page, ib_next turns the page before the tap.
        if (!has(text)) id<View>(R.id.ib_next).performClick().also { AppDriver.idle() }
        tap(text)
        // The menu entry only records an intent, so it is started here and given a second to load.
        return AppDriver.start(shadowOf(browser).nextStartedActivity).also { AppDriver.idle(1000) }
    }

    fun fromMenu(label: Int): Pair<BrowserActivity, Activity> = browser().let { it to menu(it, label) }

    /** The browser comes to the front again (after a screen it started closed, or a URL was set). */
    fun resume(browser: BrowserActivity) {
        // Runs onPause then onResume, as when the browser returns to the front. The tests check
        // page loads only after this.
        InstrumentationRegistry.getInstrumentation().apply { callActivityOnPause(browser); callActivityOnResume(browser) }
        AppDriver.idle()
    }

    /** Back in the browser after [screen] closed itself. */
    fun backTo(browser: BrowserActivity, screen: Activity) {
        // A screen that closed itself is finishing but not yet destroyed, and the assertion fails
        // otherwise.
        assertTrue(screen.isFinishing)
        resume(browser)
    }

    /** Opens a FrameLayoutActivity screen with the intent the browser's menu builds. */
    fun screen(type: String): Activity {
        // Builds the intent from a FragmentParams of the given type name, for example
        // "BookMarkFragment", and starts it directly instead of through the menu.
        val a = AppDriver.start(FrameLayoutIntents.createIntent(AppDriver.app, FragmentParams.createWithType(type)))
        AppDriver.idle(1000)
        return a
    }
}

/** Bookmarks, opened from the page menu: folders, import of a Netscape bookmarks file, opening a bookmark. */
@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    /**
     * The file holds a News folder with one link, followed by an Example link at top level. The
     * assertions below depend on these names and URLs.
     */
    private val netscape = """<!DOCTYPE NETSCAPE-Bookmark-file-1>
        <META HTTP-EQUIV="Content-Type" CONTENT="text/html; charset=UTF-8">
        <TITLE>Bookmarks</TITLE><H1>Bookmarks</H1>
        <DL><p>
          <DT><H3 ADD_DATE="1">News</H3>
          <DL><p>
            <DT><A HREF="https://news.example/" ADD_DATE="1">News Site</A>
          </DL><p>
          <DT><A HREF="https://example.com/" ADD_DATE="1">Example</A>
        </DL><p>"""

    @Test
    fun createFolderImportFileAndOpenABookmark() {
        // Opened through the page menu, so the browser stays behind the screen and can load the
        // bookmark that gets opened.
        val (browser, screen) = Touch.fromMenu(R.string.browser_menu_bookmarks)
        Touch.tap("New folder")
        Touch.type(R.id.et_bookmark_name, "Work")
        Touch.tap(Touch.id(R.id.dialog_confirm))
        // The visible texts become the failure message, so a failure shows what was on screen.
        assertTrue(AppDriver.visibleTexts().toString(), Touch.has("Work"))

        import(screen)
        assertTrue(AppDriver.visibleTexts().toString(), Touch.has("News") && Touch.has("Example"))

        // Tapping a folder opens it in place, after which its link is shown.
        Touch.tap("News")
        assertTrue(AppDriver.visibleTexts().toString(), Touch.has("News Site"))
        Touch.tap("News Site")
        // Tapping a link closes the bookmarks screen. Once the browser resumes, its first tab's
        // WebView has been asked to load that URL.
        Touch.backTo(browser, screen)
        assertEquals("https://news.example/", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }

    /** Import: the document picker answers with a Netscape bookmarks file. */
    private fun import(screen: Activity) {
        // The file is written to the app's cache directory so the file URI handed back points at
        // readable content.
        val file = File(AppDriver.app.cacheDir, "bookmarks.html").apply { writeText(netscape) }
        Touch.tap("Import")
        // The picker is only recorded. receiveResult then delivers RESULT_OK with the file URI
        // straight to the screen's result callback.
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppDriver.idle(1500)
    }

    @Test
    fun foldersAreRenamedAndDeletedFromTheirLongPressMenu() {
        import(Touch.screen("BookMarkFragment"))
        Touch.tap("News", long = true)
        Touch.tap("Rename folder")
        Touch.type(R.id.et_bookmark_name, "Daily")
        Touch.tap(Touch.id(R.id.dialog_confirm))
        assertTrue(AppDriver.visibleTexts().toString(), Touch.has("Daily") && !Touch.has("News"))

        Touch.tap("Daily", long = true)
        Touch.tap("Delete folder")
        // The second Delete confirms in the dialog that follows the menu entry.
        Touch.tap("Delete")
        assertFalse(AppDriver.visibleTexts().toString(), Touch.has("Daily"))
        // Deleting the folder leaves the top-level Example link in place.
        assertTrue(Touch.has("Example"))
    }

    @Test
    fun manageSelectsAllAndDeletesTheSelection() {
        import(Touch.screen("BookMarkFragment"))
        // Manage turns on selection. Tapping a row selects it, the view with id ll_actions asks to
        // delete, and OK confirms.
        Touch.tap("Manage")
        Touch.tap("Example")
        Touch.tap(Touch.id<View>(R.id.ll_actions))
        Touch.tap("OK")
        assertFalse(AppDriver.visibleTexts().toString(), Touch.has("Example"))
        // Only the selected row goes, and the News folder stays.
        assertTrue(Touch.has("News"))
    }

    @Test
    fun searchShowsOnlyMatchingBookmarks() {
        import(Touch.screen("BookMarkFragment"))
        // example.com matches the Example link's address but neither the News folder's name nor
        // its link.
        Touch.type(R.id.et_search, "example.com")
        AppDriver.idle(1500)
        assertTrue(AppDriver.visibleTexts().toString(), Touch.has("Example") && !Touch.has("News"))
    }

    @Test
    fun aBookmarkIsRenamedAndEditedFromItsLongPressMenu() {
        // The browser is started first so that the screen opened directly still has a browser
        // behind it to load the bookmark.
        val (browser, screen) = Touch.browser().let { it to Touch.screen("BookMarkFragment") }
        import(screen)
        Touch.tap("Example", long = true)
        Touch.tap("Rename")
        // The rename dialog uses et_edit_text and tv_sure, unlike the edit dialog further down.
        Touch.type(R.id.et_edit_text, "Sample")
        Touch.tap(Touch.id<View>(R.id.tv_sure))
        AppDriver.idle(1000)
        assertTrue(AppDriver.visibleTexts().toString(), Touch.has("Sample") && !Touch.has("Example"))

        Touch.tap("Sample", long = true)
        Touch.tap("Edit")
        Touch.type(R.id.et_bookmark_name, "Sample Org")
        Touch.type(R.id.et_bookmark_url, "sample.org/start")
        Touch.tap(Touch.id<View>(R.id.dialog_confirm))
        AppDriver.idle(1000)
        assertTrue(AppDriver.visibleTexts().toString(), Touch.has("Sample Org") && !Touch.has("Sample"))
        Touch.tap("Sample Org")
        Touch.backTo(browser, screen)
        assertEquals("http://sample.org/start", shadowOf(BrowserActivity.tabFragments[0].webView).lastLoadedUrl)
    }
}
