/*
 * A WebView with ad blocking that takes its filter provider from the AdblockHelper singleton when
 * constructed, and whose reload also asks the loaded page to reload itself from script.
 */
package com.telrilix.securebrowser.frostweb;

import android.content.Context;
import android.util.AttributeSet;

import org.adblockplus.libadblockplus.android.settings.AdblockHelper;
import org.adblockplus.libadblockplus.android.webview.AdblockWebView;

public class FrostWebView extends AdblockWebView {
   public FrostWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setProvider(AdblockHelper.get().getProvider());
   }

   @Override
   public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
      return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
   }

   @Override
   public final void reload() {
      // After the native reload, a javascript: URL runs window.location.reload(true) inside the
      // current page, which starts a second reload from script.
      super.reload();
      super.loadUrl("javascript:window.location.reload(true)");
   }
}
