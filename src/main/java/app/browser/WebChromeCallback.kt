/*
 * Routes two WebChromeClient callbacks by kind. Kind 0 tears down a popup when its window is
 * closed, kind 1 copies page titles into a toolbar, and every other case keeps the default
 * behaviour.
 */
package app.browser

import com.telrilix.securebrowser.widget.CustomToolbar
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.about.BrowserFragment

class WebChromeCallback(@JvmField val target: Any?, @JvmField val kind: Int) : WebChromeClient() {

    override fun onCloseWindow(window: WebView?) {
        when (kind) {
            0 -> {
                val holder = target as BrowserChromeClient
                try {
                    // Any exception thrown while destroying the popup or dismissing its dialog is
                    // caught, so super.onCloseWindow still runs.
                    holder.popupWebView.destroy()
                    holder.popupDialog.dismiss()
                } catch (e: Exception) {
                    e.message
                }
                super.onCloseWindow(window)
            }
            else -> super.onCloseWindow(window)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        when (kind) {
            1 -> {
                super.onReceivedTitle(view, title)
                // A null title leaves the toolbar unchanged.
                if (title != null) {
                    val fragment = target as BrowserFragment
                    (fragment.baseToolbarBinding.secondView as CustomToolbar).setTitle(title)
                }
            }
            else -> super.onReceivedTitle(view, title)
        }
    }
}
