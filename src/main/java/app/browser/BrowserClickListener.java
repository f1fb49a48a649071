package app.browser;

import android.content.Context;
import android.view.View;

import com.telrilix.securebrowser.frostweb.BrowserActivity;

import java.util.ArrayList;

import kotlin.reflect.KProperty;

import app.apk.BrowserPreferences;
import app.ui2.AlertDialogHandle;
import app.util3.UiUtils;

/**
 * Type 0 swaps this dialog for a confirmation. Type 1 stores a preference and goes home, and any
 * other type just goes home.
 */
public final class BrowserClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final AlertDialogHandle dialog;
    public final int type;

    public BrowserClickListener(BrowserActivity activity, AlertDialogHandle dialog, int type) {
        this.type = type;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        BrowserActivity activity = this.activity;
        AlertDialogHandle dialog = this.dialog;
        switch (type) {
            case 0: {
                ArrayList tabs = BrowserActivity.tabFragments;
                Context context = (Context) activity;
                context.getClass();
                // Dismissed before the confirmation is built, so the two dialogs are never on
                // screen together.
                dialog.dismiss();
                String title = context.getString(2131886231);
                String message = context.getString(2131886230);
                String confirm = context.getString(2131886253);
                String cancel = context.getString(2131886236);
                // The callback keeps a reference to the dialog that was just dismissed.
                BrowserActionFunction callback = new BrowserActionFunction(3, context, dialog);
                UiUtils.showDialog(context, title, message, confirm, cancel, callback);
                break;
            }

            case 1: {
                ArrayList tabs = BrowserActivity.tabFragments;
                activity.getClass();
                BrowserPreferences prefs = BrowserPreferences.instance;
                prefs.getClass();
                KProperty prop = BrowserPreferences.properties[14];
                Boolean val = Boolean.TRUE;
                // Index 14 has to be the property entry for preShowSetBrowserTime. It is stored
                // before leaving, so the flag is already true when home is shown.
                BrowserPreferences.preShowSetBrowserTime.setValue(prefs, prop, val);
                activity.goHomeAfterClose(dialog);
                break;
            }

            default: {
                ArrayList tabs = BrowserActivity.tabFragments;
                activity.goHomeAfterClose(dialog);
                break;
            }
        }
    }
}
