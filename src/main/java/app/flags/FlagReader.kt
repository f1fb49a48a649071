/*
 * Feature checks go straight to androidx.webkit on every call; the holder is one shared mutable
 * slot that starts out null.
 */
package app.flags

import androidx.webkit.WebViewFeature

// WebView feature flags (androidx.webkit) and the WebView's proxy controller, made once and kept.
object FlagReader {
    class ControllerHolder {
        var controller: Any? = null
    }

    val controllerHolder = ControllerHolder()

    fun isFeatureSupported(feature: String): Boolean = WebViewFeature.isFeatureSupported(feature)
}
