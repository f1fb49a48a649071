/*
 * Kotlin no-argument function that hands a page over to the activity when invoked. It stops the
 * tab's current load, runs the tab's load-started UI update, then passes the five stored values to
 * startDownload.
 */
package app.browser;

import kotlin.jvm.functions.Function0;

public final class LoadPageAction implements Function0 {
   public final BrowserTabController tab;
   public final String url;
   public final String mimeType;
   public final String encoding;
   public final String historyUrl;
   public final long timestamp;

   public LoadPageAction(BrowserTabController tab, String url, String mimeType, String encoding, String historyUrl, long timestamp) {
      this.tab = tab;
      this.url = url;
      this.mimeType = mimeType;
      this.encoding = encoding;
      this.historyUrl = historyUrl;
      this.timestamp = timestamp;
   }

   @Override
   public final Object invoke() {
      BrowserTabController tab = this.tab;
      String url = this.url;
      long timestamp = this.timestamp;
      String mimeType = this.mimeType;
      String encoding = this.encoding;
      String historyUrl = this.historyUrl;
      // The WebView load is stopped before the UI update and the hand-off to the activity.
      tab.webView.stopLoading();
      tab.onPageLoadStarted();
      tab.activity.startDownload(url, mimeType, encoding, historyUrl, timestamp);
      // The Function0 result is always null; callers get no value back.
      return null;
   }
}
