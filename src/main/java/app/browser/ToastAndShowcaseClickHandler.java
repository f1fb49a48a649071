/*
 * Click listener whose kind code picks the action: kind 0 shows a toast with a string resource.
 * Every other kind calls a() on the owner's showcase view, if one is set, and then clears that
 * field.
 */
package app.browser;

import android.view.View;

import com.hjq.toast.Toaster;

import me.toptas.fancyshowcase.FancyShowCaseView;

public final class ToastAndShowcaseClickHandler implements View.OnClickListener {
   public final int kind;
   public final BrowserHomeBase owner;

   public ToastAndShowcaseClickHandler(BrowserHomeBase owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         Toaster.show(this.owner.getString(2131886209));
         break;
      case 1:
         FancyShowCaseView showcase = this.owner.showcaseView;
         if (showcase != null) {
            showcase.a();
         }

         // The field is cleared even when no showcase was set, so a later click finds null and
         // skips the call.
         this.owner.showcaseView = null;
         break;
      default:
         showcase = this.owner.showcaseView;
         if (showcase != null) {
            showcase.a();
         }

         this.owner.showcaseView = null;
      }

   }
}
