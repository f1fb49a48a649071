// Stand-in for libadblockplus-android (org.adblockplus.libadblockplus.android.webview): a WebView that
// holds the ad-block engine provider it was given.
package org.adblockplus.libadblockplus.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import org.adblockplus.libadblockplus.android.AdblockEngineProvider;

public class AdblockWebView extends WebView {
    private AdblockEngineProvider provider;

    public AdblockWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only kept here; the library's view retains the provider and blocks requests with it.
     */
    public void setProvider(AdblockEngineProvider provider) {
        this.provider = provider;
    }

    public AdblockEngineProvider getProvider() {
        return provider;
    }
}
