/*
 * Dialog listener that passes a dialog to the DialogStateListener base, first casting it to the
 * dialog type its kind code expects. For the listed kinds it then calls
 * DialogRefresher.refreshAll.
 */
package app.browser;

import com.kongzue.dialogx.interfaces.BaseDialog;
import app.dialog.DialogRefresher;
import app.dialog.DialogStateListener;
import com.kongzue.dialogx.dialogs.CustomDialog;
import app.ui2.BookMarkDialog;

public final class EventRouter extends DialogStateListener {
   public final int kind;

   public EventRouter(int kind) {
      this.kind = kind;
   }

   @Override
   public void route(BaseDialog dialog) {
      // Kinds 0, 2, 3 and 12 need an CustomDialog, and 1, 8 to 11 and 13 a BookMarkDialog;
      // another type throws ClassCastException. Only these kinds call refreshAll; other kinds
      // route without it.
      switch(this.kind) {
      case 0:
         super.route((CustomDialog)dialog);
         DialogRefresher.refreshAll();
         break;
      case 1:
         super.route((BookMarkDialog)dialog);
         DialogRefresher.refreshAll();
         break;
      case 2:
         super.route((CustomDialog)dialog);
         DialogRefresher.refreshAll();
         break;
      case 3:
         super.route((CustomDialog)dialog);
         DialogRefresher.refreshAll();
         break;
      case 8:
         super.route((BookMarkDialog)dialog);
         DialogRefresher.refreshAll();
         break;
      case 9:
         super.route((BookMarkDialog)dialog);
         DialogRefresher.refreshAll();
         break;
      case 10:
         super.route((BookMarkDialog)dialog);
         DialogRefresher.refreshAll();
         break;
      case 11:
         super.route((BookMarkDialog)dialog);
         DialogRefresher.refreshAll();
         break;
      case 12:
         super.route((CustomDialog)dialog);
         DialogRefresher.refreshAll();
         break;
      case 13:
         super.route((BookMarkDialog)dialog);
         DialogRefresher.refreshAll();
         break;
      // Kinds 4 to 7, negative kinds and kinds above 13 pass the dialog through uncast and skip
      // the refresh.
      default:
         super.route(dialog);
      }
   }
}
