/*
 * Each tab event first finds the tab controller whose webView is that same instance, then writes
 * to the tab model or, for the front tab only, to the activity's top bar. Fullscreen video keeps
 * its state in one FullscreenVideoHelper cached on the activity: this client fills it, and the
 * helper's exitFullscreen empties it. The file chooser's pending callback lives on the activity
 * between onShowFileChooser and the activity result. JavaScript dialogs are answered through
 * listeners that hold the JsResult. A window request becomes either a new tab or a popup dialog
 * whose WebView is handed back through the request message.
 */
package app.browser

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.launch

/**
 * Chrome events of the tab WebViews: progress, title and favicon of the tab, fullscreen video,
 * file chooser (answered in BrowserActivity.onActivityResult, request 3), JavaScript dialogs and
 * new windows (a popup dialog, or a new tab that receives the window request).
 */
class BrowserChromeClient(@JvmField val activity: BrowserActivity) : WebChromeClient() {
    /**
     * Set only by a dialog window request in onCreateWindow, each request replacing the previous
     * popup; reading either field before that throws UninitializedPropertyAccessException.
     */
    lateinit var popupWebView: WebView
    lateinit var popupDialog: Dialog

    /**
     * Matches by reference, not by equality. Returns null when there is no tab list yet or the
     * view belongs to no tab, and callers then skip the event.
     */
    private fun controllerOf(view: WebView?): BrowserTabController? =
        BrowserActivity.tabFragments?.firstOrNull { it.webView === view }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Background tabs keep loading without moving the shared progress bar.
        if (controllerOf(view)?.isActive == true) activity.topBrowserBinding.progressBar.progress = newProgress
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        // Stored even when null, so a page without a title clears the previous one.
        controllerOf(view)?.tab?.pageTitle = title
    }

    override fun onReceivedIcon(view: WebView, icon: Bitmap) {
        super.onReceivedIcon(view, icon)
        val tab = controllerOf(view)?.tab ?: return
        // The favicon work runs in the activity's lifecycle scope and is cancelled if the activity
        // is destroyed first.
        activity.lifecycleScope.launch { FaviconUpdater(activity, icon, tab).update() }
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // The helper and its overlay layout are created on the first fullscreen request and reused
        // afterwards; the layout is attached to the window's decor view rather than to a tab.
        val helper = activity.fullscreenHelper ?: FullscreenVideoHelper(FrameLayout(activity).also {
            (activity.window.decorView as ViewGroup).addView(it, FullscreenVideoHelper.FULLSCREEN_PARAMS)
        }).also { activity.fullscreenHelper = it }
        // Only one custom view is shown at a time: a second request is refused at once by telling
        // its callback the view is hidden.
        if (helper.customView != null) {
            callback.onCustomViewHidden()
            return
        }
        val window = activity.window
        // Orientation, window flags and system UI visibility are recorded before the lines below
        // overwrite them; after that the original values can no longer be read from the window.
        helper.originalOrientation = activity.requestedOrientation
        helper.originalFlags = window.attributes.flags
        helper.originalSystemUiVisibility = window.decorView.systemUiVisibility
        helper.customView = view
        helper.customViewCallback = callback
        helper.fullscreenLayout.addView(view, FullscreenVideoHelper.FULLSCREEN_PARAMS)
        helper.fullscreenLayout.visibility = View.VISIBLE
        // Hides the status bar and the navigation bar; immersive sticky lets a swipe show the bars
        // briefly without leaving fullscreen.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Video is shown in landscape, either way round, following the sensor.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun onHideCustomView() {
        // Nothing to undo when fullscreen was never entered, because the helper is then null.
        activity.fullscreenHelper?.exitFullscreen(activity)
    }

    override fun onShowFileChooser(
        webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams
    ): Boolean {
        // A chooser still open is answered with nothing before the new one takes its place.
        activity.filePathCallback?.onReceiveValue(null)
        activity.filePathCallback = filePathCallback
        // Request code 3 routes the result to BrowserActivity.onActivityResult.
        return try {
            activity.startActivityForResult(fileChooserParams.createIntent(), 3)
            true
        } catch (e: Exception) {
            activity.filePathCallback = null
            false
        }
    }

    override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        // The cancel listener covers dismissal by back or an outside tap, so that path also
        // reaches a listener that holds the JsResult.
        AlertDialog.Builder(activity).setMessage(message)
            .setPositiveButton(android.R.string.ok, JsResultClickListener(result, 0))
            .setOnCancelListener(DialogCancelListener(result, 0)).show()
        // true tells the WebView this client shows the dialog itself, and the page's script waits
        // until the JsResult is answered.
        return true
    }

    override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        // Confirm adds a second button whose listener holds the same JsResult with a different
        // kind than OK.
        AlertDialog.Builder(activity).setMessage(message)
            .setPositiveButton(android.R.string.ok, JsResultClickListener(result, 0))
            .setNegativeButton(android.R.string.cancel, JsResultClickListener(result, 1))
            .setOnCancelListener(DialogCancelListener(result, 0)).show()
        return true
    }

    override fun onJsPrompt(
        view: WebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult
    ): Boolean {
        // The field starts with the page's default value. Its listener gets the EditText itself,
        // so it reads the text at the moment OK is pressed.
        val input = EditText(activity).apply { setText(defaultValue) }
        AlertDialog.Builder(activity).setMessage(message).setView(input)
            .setPositiveButton(android.R.string.ok, PromptInputClickListener(result, input))
            .setNegativeButton(android.R.string.cancel, JsResultClickListener(result, 2))
            .setOnCancelListener(DialogCancelListener(result, 1)).show()
        return true
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        if (!isDialog) {
            // The new tab hands the window request a throwaway WebView and loads its first URL.
            activity.openNewTab(null, resultMsg, false)
            // Called after openNewTab, so the count includes the tab just opened.
            activity.updateTabCount()
            return true
        }
        // A fresh WebView for the popup with JavaScript on and its own client objects, each built
        // around this client.
        popupWebView = WebView(activity)
        popupWebView.settings.javaScriptEnabled = true
        popupWebView.webViewClient = TabWebViewClient(this, 1)
        popupWebView.webChromeClient = WebChromeCallback(this, 0)
        val progress = ProgressBar(activity).apply { id = 2131362433 }
        val content = FrameLayout(activity).apply {
            // -1 is MATCH_PARENT, so the WebView fills the dialog; -2 is WRAP_CONTENT, so the
            // progress bar keeps its natural size in the center.
            addView(popupWebView, FrameLayout.LayoutParams(-1, -1))
            addView(progress, FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
        }
        popupDialog = Dialog(activity).apply { setContentView(content) }
        popupDialog.show()
        (resultMsg.obj as WebView.WebViewTransport).webView = popupWebView
        // The transport's webView must be set before the message is sent. Sending it hands
        // popupWebView to the opener, which loads the new window into it.
        resultMsg.sendToTarget()
        // true reports that a window was created; false would cancel the request.
        return true
    }
}
