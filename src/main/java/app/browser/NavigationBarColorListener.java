/*
 * Changes the owning activity's navigation bar color while a dialog is visible. On show it
 * refreshes all dialogs through DialogRefresher and sets one color; on dismiss it sets another.
 * Each handler calls the parent listener first, and both cast the dialog to CustomDialog.
 */
package app.browser;

import com.kongzue.dialogx.interfaces.BaseDialog;
import app.dialog.DialogRefresher;
import app.dialog.DialogStateListener;

import com.kongzue.dialogx.dialogs.CustomDialog;

public final class NavigationBarColorListener extends DialogStateListener {
    public final BrowserHomeBase activity;

    public NavigationBarColorListener(BrowserHomeBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(BaseDialog dialog) {
        super.onShow((CustomDialog) dialog);
        DialogRefresher.refreshAll();
        activity.getWindow().setNavigationBarColor(activity.getColor(2131099766));
    }

    @Override
    public final void onDismiss(BaseDialog dialog) {
        super.onDismiss((CustomDialog) dialog);
        activity.getWindow().setNavigationBarColor(activity.getColor(2131099716));
    }
}
