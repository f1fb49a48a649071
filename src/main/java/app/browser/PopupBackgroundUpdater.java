/*
 * Dismiss listener for a BasePopupWindow that resets the anchor view's background drawable when
 * the popup closes, choosing one of two drawables by mode.
 */
package app.browser;

import android.view.View;

import com.telrilix.securebrowser.frostweb.BrowserActivity;

import app.util2.ResourceUtils;

public final class PopupBackgroundUpdater extends razerdp.basepopup.BasePopupWindow.OnDismissListener {
   public final BrowserActivity activity;
   public final int mode;
   public final View anchorView;

   public PopupBackgroundUpdater(BrowserActivity activity, int mode, View anchorView) {
      this.activity = activity;
      this.mode = mode;
      this.anchorView = anchorView;
   }

   @Override
   public final void onDismiss() {
      int currentMode = this.mode;
      BrowserActivity host = this.activity;
      View anchor = this.anchorView;
      // Only mode 0 picks the first drawable; every other mode, negative ones included, gets the
      // second.
      if (currentMode == 0) {
         anchor.setBackground(ResourceUtils.getDrawable(host, 2131230880));
      } else {
         anchor.setBackground(ResourceUtils.getDrawable(host, 2131230879));
      }
   }
}
