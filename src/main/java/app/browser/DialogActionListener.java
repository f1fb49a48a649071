package app.browser;

import android.view.View;

import app.apk.AppSettings;
import app.ui2.AlertDialogHandle;

import kotlin.reflect.KProperty;

/**
 * Type 0 records that the incognito notice has been shown and then dismisses. Every other type
 * only dismisses.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final AlertDialogHandle dialog;
    public final int type;

    public DialogActionListener(AlertDialogHandle dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                AppSettings settings = AppSettings.INSTANCE;
                // Index 2 has to be the property entry that belongs to the hasShowIncognitoDialog
                // delegate.
                KProperty property = AppSettings.properties[2];
                Boolean b = Boolean.TRUE;
                AppSettings.hasShowIncognitoDialog.setValue(settings, property, b);
                dialog.dismiss();
                break;
            }
            case 1: dialog.dismiss(); break;
            default: dialog.dismiss(); break;
        }
    }
}
