/*
 * Keeps the window state saved before a WebView custom view went fullscreen, and puts it back on
 * exit. exitFullscreen restores orientation, system UI visibility and window flags, hides and
 * empties the fullscreen layout, then tells the WebChromeClient callback the view is hidden.
 */
package app.browser

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.widget.FrameLayout

class FullscreenVideoHelper(val fullscreenLayout: FrameLayout) {

    var originalOrientation: Int = 0
    var originalFlags: Int = 0
    var originalSystemUiVisibility: Int = 0
    var customView: View? = null
    lateinit var customViewCallback: WebChromeClient.CustomViewCallback

    companion object {
        val FULLSCREEN_PARAMS = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    fun exitFullscreen(activity: Activity) {
        // A null customView means nothing is fullscreen, so nothing is restored and the callback
        // is not touched.
        val view = customView ?: return

        activity.requestedOrientation = originalOrientation

        val window = activity.window
        window.decorView.systemUiVisibility = originalSystemUiVisibility
        val attrs: WindowManager.LayoutParams = window.attributes
        attrs.flags = originalFlags
        // Assigning the attributes back is what makes the window apply the restored flags.
        window.attributes = attrs

        fullscreenLayout.visibility = View.GONE
        fullscreenLayout.removeView(view)
        customView = null

        customViewCallback.onCustomViewHidden()
    }
}
