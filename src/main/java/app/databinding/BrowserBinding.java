/*
 * Minimal binding with no inflate or bind helpers: callers build it directly from the root WebView
 * and the webView field.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import app.viewbinding.LayoutBinding;

/** Binding of the in-app web page layout, whose root is the WebView itself. */
public final class BrowserBinding implements LayoutBinding {

    public final WebView rootView;
    public final WebView webView;

    public BrowserBinding(final WebView rootView, final WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
