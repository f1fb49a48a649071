/*
 * Click listener that dismisses the BookMarkDialog it was built with. It carries a kind code from
 * the constructor, but every branch of onClick, the default included, makes the same dismissDialog
 * call, so the kind does not change the outcome.
 */
package app.browser;

import android.view.View;

import app.ui2.BookMarkDialog;

public final class ActionClickListener implements View.OnClickListener {
   public final int kind;
   public final BookMarkDialog host;

   public ActionClickListener(BookMarkDialog host, int kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      // Any kind value, including one outside 0 to 9, ends in dismissDialog.
      switch(this.kind) {
      case 0:
         this.host.dismissDialog();
         break;
      case 1:
         this.host.dismissDialog();
         break;
      case 2:
         this.host.dismissDialog();
         break;
      case 3:
         this.host.dismissDialog();
         break;
      case 4:
         this.host.dismissDialog();
         break;
      case 5:
         this.host.dismissDialog();
         break;
      case 6:
         this.host.dismissDialog();
         break;
      case 7:
         this.host.dismissDialog();
         break;
      case 8:
         this.host.dismissDialog();
         break;
      case 9:
         this.host.dismissDialog();
         break;
      default:
         this.host.dismissDialog();
      }

   }
}
