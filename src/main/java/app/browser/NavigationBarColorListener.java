package app.browser;

import dialogbase.DialogBase;
import dialogbase.DialogStateListener;

import com.kongzue.dialogx.dialogs.CustomDialog;

/**
 * Sets one navigation-bar colour while a dialog is showing and a different one after it is
 * dismissed. Both are colour resources read from the activity.
 */
public final class NavigationBarColorListener extends DialogStateListener {
    public final BrowserHomeBase activity;

    public NavigationBarColorListener(BrowserHomeBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogShow(DialogBase dialog) {
        super.onDialogShow((CustomDialog) dialog);
        DialogBase.resetStatus();
        activity.getWindow().setNavigationBarColor(activity.getColor(2131099766));
    }

    @Override
    public final void onDialogDismiss(DialogBase dialog) {
        super.onDialogDismiss((CustomDialog) dialog);
        activity.getWindow().setNavigationBarColor(activity.getColor(2131099716));
    }
}
