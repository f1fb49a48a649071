package app.about

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import app.browser.DeferredAction
import app.browser.WebChromeCallback
import app.databinding.BrowserBinding
import app.util2.ActivityUtils
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.widget.CustomToolbar

/**
 * Shows the url passed as "argument_url" in a WebView. The title comes from "argument_text" when
 * that is set.
 */
class BrowserFragment : PopupDialogFragment<BrowserBinding>() {

    override fun onFragmentReady(bundle: Bundle?) {
    }

    override fun onViewReady(view: View, bundle: Bundle?) {
        super.onViewReady(view, bundle)

        getBinding().webView.settings.javaScriptEnabled = true
        getBinding().webView.settings.domStorageEnabled = true
        getBinding().webView.settings.allowFileAccess = true
        getBinding().webView.settings.databaseEnabled = true
        getBinding().webView.settings.domStorageEnabled = true

        getBinding().webView.settings.mixedContentMode = 0

        getBinding().webView.webViewClient = BrowserWebViewClient()

        // Without a given title the page title is taken from the web content
        if (TextUtils.isEmpty(getArgumentText())) {
            getBinding().webView.webChromeClient = WebChromeCallback(this, 1)
        } else {
            (getBaseToolbarBinding().toolbar as CustomToolbar).setTitle(getArgumentText())
        }

        (getBaseToolbarBinding().toolbar as CustomToolbar).setBackButtonClickListener(DeferredAction(this, 22))

        // Missing arguments and a missing key both give an empty string. In that case the host
        // activity is finished instead of a page being loaded.
        val url = if (arguments == null) "" else requireArguments().getString("argument_url") ?: ""

        if (!TextUtils.isEmpty(url)) {
            getBinding().webView.loadUrl(
                if (arguments == null) "" else requireArguments().getString("argument_url") ?: ""
            )
        } else {
            val activity = ActivityUtils.getFrameLayoutActivity(this)
            activity?.finish()
        }
    }

    public override fun createBinding(inflater: LayoutInflater, parent: FrameLayout): BrowserBinding {
        val view = inflater.inflate(R.layout.browser, parent, false)
        // The layout root must itself be a WebView, or the cast throws. It serves as both the root
        // and the webView of the binding.
        val webView = view as WebView
        return BrowserBinding(webView, webView)
    }

    override fun getTitle(): String {
        return getArgumentText()
    }

    /**
     * This is also the toolbar title. It is empty when there are no arguments or the key is
     * absent.
     */
    fun getArgumentText(): String {
        return if (arguments == null) "" else requireArguments().getString("argument_text") ?: ""
    }
}
