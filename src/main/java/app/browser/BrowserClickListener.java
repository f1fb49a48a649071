/*
 * Handles clicks on buttons inside a CustomDialog shown over BrowserActivity, with type choosing
 * the action. Type 0 dismisses the dialog and opens a confirmation dialog whose confirm action is
 * a BrowserActionFunction. Type 1 sets the temporary incognito preference and then goes home
 * through goHomeAfterClose. Any other type goes home without touching that preference.
 */
package app.browser;

import android.content.Context;
import android.view.View;

import com.telrilix.securebrowser.frostweb.BrowserActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.reflect.KProperty;

import app.apk.BrowserPreferences;
import com.kongzue.dialogx.dialogs.CustomDialog;
import app.util3.UiUtils;

public final class BrowserClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final CustomDialog dialog;
    public final int type;

    public BrowserClickListener(BrowserActivity activity, CustomDialog dialog, int type) {
        this.type = type;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        BrowserActivity activity = this.activity;
        CustomDialog dialog = this.dialog;
        switch (type) {
            case 0: {
                ArrayList tabs = BrowserActivity.tabFragments;
                Context context = (Context) activity;
                context.getClass();
                // The current dialog is dismissed before the confirmation dialog is built from
                // string resources.
                dialog.dismiss();
                String title = context.getString(2131886231);
                String message = context.getString(2131886230);
                String confirm = context.getString(2131886253);
                String cancel = context.getString(2131886236);
                // Type 3 selects the BrowserActionFunction branch. The dismissed dialog is passed
                // to it along with the context.
                BrowserActionFunction callback = new BrowserActionFunction(3, context, dialog);
                // The lambda adapts the callback to the Unit-returning function that
                // UiUtils.showDialog takes.
                UiUtils.showDialog(context, title, message, confirm, cancel, () -> { callback.invoke(); return Unit.INSTANCE; });
                break;
            }

            case 1: {
                ArrayList tabs = BrowserActivity.tabFragments;
                activity.getClass();
                // The next new tab opens incognito; openNewTab reads the flag and clears it.
                BrowserPreferences.INSTANCE.setTempIncognitoMode(true);
                // goHomeAfterClose receives the dialog and runs only after the incognito
                // preference is already set.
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
