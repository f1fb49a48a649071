/*
 * Handles clicks on a CustomDialog from the home screen. Type 0 opens the UA dialog with a null
 * argument and then dismisses the current dialog. Any other type builds a new non-cancelable,
 * bottom-aligned dialog from an EntityDialogFactory and leaves the current dialog open.
 */
package app.browser;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

public final class DialogOpenListener implements View.OnClickListener {
    public final CustomDialog dialog;
    public final BrowserHomeBase activity;
    public final int type;

    public DialogOpenListener(BrowserHomeBase activity, CustomDialog dialog, int type) {
        this.type = type;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog dialog = this.dialog;
        BrowserHomeBase activity = this.activity;
        switch (type) {
            case 0: {
                int defaultIndex = BrowserHomeBase.defaultIndex;
                activity.showUaDialog(null);
                dialog.dismiss();
                break;
            }

            default: {
                int defaultIndex = BrowserHomeBase.defaultIndex;
                // The current dialog is handed to the factory instead of being dismissed here.
                CustomDialog entityDialog = CustomDialog.build(new EntityDialogFactory(activity, dialog));
                // Because it is non-cancelable, back presses and outside taps do not close it; it
                // has to be closed from its own content.
                entityDialog.setCancelable(false);
                entityDialog.setMaskColor(activity.getColor(2131100582));
                // show() follows each change, so the tint and the alignment both take effect.
                entityDialog.show();
                entityDialog.setAlign(CustomDialog.ALIGN.BOTTOM_CENTER);
                entityDialog.show();
                // The lifecycle callback, an EventRouter built with type 0, is attached after the
                // dialog has been shown.
                entityDialog.setDialogLifecycleCallback((com.kongzue.dialogx.interfaces.DialogLifecycleCallback) new EventRouter(0));
                break;
            }
        }
    }
}
