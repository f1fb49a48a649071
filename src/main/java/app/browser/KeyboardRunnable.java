/*
 * Runnable that shows the soft keyboard for one EditText through AppUtils.showKeyboard, with the
 * owner as the context.
 */
package app.browser;

import android.widget.EditText;

import com.telrilix.securebrowser.frostweb.BrowserActivity;

import app.share.AppUtils;

public final class KeyboardRunnable implements Runnable {
   public final int kind;
   public final BrowserHomeBase owner;
   public final EditText text;

   public KeyboardRunnable(BrowserHomeBase owner, EditText text, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.text = text;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         AppUtils.showKeyboard(this.owner, this.text);
         break;
      default:
         // Any kind other than 0 needs the owner to be a BrowserActivity, or the cast throws
         // ClassCastException; the keyboard call is the same either way.
         BrowserActivity browserActivity = (BrowserActivity)this.owner;
         AppUtils.showKeyboard(browserActivity, this.text);
      }

   }
}
