/*
 * Shows a single WebView inside a popup dialog fragment and loads the URL from the "argument_url"
 * argument. JavaScript, DOM storage, database storage and file access are enabled, and mixed
 * content runs in compatibility mode. The toolbar title comes from "argument_text"; when that is
 * empty, a WebChromeCallback is installed instead. Every navigation passes through
 * BrowserWebViewClient, and the back button is wired to a DeferredAction.
 */
package app.about

import app.util2.getFrameLayoutActivity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import app.browser.DeferredAction
import app.browser.WebChromeCallback
import app.databinding.BrowserBinding
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.widget.CustomToolbar

class BrowserFragment : PopupDialogFragment<BrowserBinding>() {

    override fun onFragmentReady(bundle: Bundle?) {
    }

    override fun onViewReady(view: View, bundle: Bundle?) {
        super.onViewReady(view, bundle)

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.databaseEnabled = true
        binding.webView.settings.domStorageEnabled = true

        // Compatibility mode lets some insecure subresources load on HTTPS pages instead of
        // blocking all of them.
        binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        binding.webView.webViewClient = BrowserWebViewClient()

        // Without a given title the page title is taken from the web content
        if (TextUtils.isEmpty(getArgumentText())) {
            binding.webView.webChromeClient = WebChromeCallback(this, 1)
        } else {
            (baseToolbarBinding.secondView as CustomToolbar).setTitle(getArgumentText())
        }

        (baseToolbarBinding.secondView as CustomToolbar).setBackButtonClickListener { DeferredAction(this, 22)() }

        // A missing arguments bundle and a missing key both give "". In that case the hosting
        // activity is finished instead of anything being loaded.
        val url = if (arguments == null) "" else requireArguments().getString("argument_url") ?: ""

        if (!TextUtils.isEmpty(url)) {
            binding.webView.loadUrl(
                if (arguments == null) "" else requireArguments().getString("argument_url") ?: ""
            )
        } else {
            val activity = this.getFrameLayoutActivity()
            activity?.finish()
        }
    }

    public override fun createBinding(inflater: LayoutInflater, parent: FrameLayout): BrowserBinding {
        val view = inflater.inflate(R.layout.browser, parent, false)
        // The layout root is the WebView itself, so the same view is passed as both the root and
        // the webView of the binding.
        val webView = view as WebView
        return BrowserBinding(webView, webView)
    }

    override fun getTitle(): String {
        return getArgumentText()
    }

    /**
     * This one value serves as the title and also decides, in onViewReady, whether a chrome client
     * is installed.
     */
    fun getArgumentText(): String {
        return if (arguments == null) "" else requireArguments().getString("argument_text") ?: ""
    }
}
