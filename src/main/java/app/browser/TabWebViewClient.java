/*
 * WebViewClient whose behaviour is picked by a kind code, with the owner's type tied to it. Kind 0
 * serves a throwaway popup WebView and sends its first navigation into a BrowserTabController.
 * Kind 1 serves a BrowserChromeClient and adjusts that client's popup dialog as a page becomes
 * visible and finishes loading. Other kinds defer to WebViewClient.
 */
package app.browser;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public final class TabWebViewClient extends WebViewClient {
   public final int kind;
   public final Object owner;

   public TabWebViewClient(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      switch(this.kind) {
      case 0:
         // The temporary window only captures the URL; the owning tab loads it instead
         String url = request.getUrl().toString();
         // The temporary view is destroyed before the tab loads the URL, and returning true stops
         // it from loading the page itself.
         view.destroy();
         BrowserTabController tabController = (BrowserTabController)this.owner;
         tabController.loadUrl(url);
         return true;
      default:
         return super.shouldOverrideUrlLoading(view, request);
      }
   }

   @Override
   public void onPageCommitVisible(WebView view, String url) {
      switch(this.kind) {
      case 1:
         super.onPageCommitVisible(view, url);
         ((ProgressBar)((BrowserChromeClient)this.owner).popupDialog.findViewById(2131362433)).setVisibility(8);
         break;
      default:
         super.onPageCommitVisible(view, url);
      }

   }

   @Override
   public void onPageFinished(WebView view, String url) {
      switch(this.kind) {
      case 1:
         ((BrowserChromeClient)this.owner).popupDialog.getWindow().setLayout(-1, -2);
         super.onPageFinished(view, url);
         break;
      default:
         super.onPageFinished(view, url);
      }

   }
}
