/*
 * Static-only; the private constructor prevents instances.
 */
package app.dialog;

import android.view.View;

import com.kongzue.dialogx.interfaces.BaseDialog;

import java.util.List;

/** Redraws the dialogs DialogX still shows, after a dialog callback has changed what they show. */
public final class DialogRefresher {
    private DialogRefresher() {
    }

    public static void refreshAll() {
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        // With no running list there is nothing to redraw.
        if (dialogs == null) return;
        for (BaseDialog dialog : dialogs) {
            View view = dialog.getDialogView();
            // invalidate only schedules a redraw; dialogs whose view does not exist yet are
            // skipped.
            if (view != null) view.invalidate();
        }
    }
}
