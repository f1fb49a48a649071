/*
 * Dismisses a CustomDialog when clicked. Type 0 first records in AppSettings that the incognito
 * dialog has been shown; every other type only dismisses the dialog.
 */
package app.browser;

import android.view.View;

import app.apk.AppSettings;
import com.kongzue.dialogx.dialogs.CustomDialog;

import kotlin.reflect.KProperty;

public final class DialogActionListener implements View.OnClickListener {
    public final CustomDialog dialog;
    public final int type;

    public DialogActionListener(CustomDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // The setting is written before the dialog is dismissed.
                AppSettings.INSTANCE.setHasShowIncognitoDialog(true);
                dialog.dismiss();
                break;
            }
            case 1: dialog.dismiss(); break;
            default: dialog.dismiss(); break;
        }
    }
}
