/*
 * Handles a click by passing the checkbox's current checked state to a Function1 callback and then
 * dismissing the BookMarkDialog. Both mode branches run identical steps, so the mode value does
 * not change behaviour.
 */
package app.download.list;

import android.view.View;
import android.widget.CheckBox;

import app.ui2.BookMarkDialog;

import kotlin.jvm.functions.Function1;

public final class CheckedClickListener implements View.OnClickListener {

    public final int mode;
    public final Function1 callback;
    public final CheckBox checkBox;
    public final BookMarkDialog presenter;

    public CheckedClickListener(Function1 callback, CheckBox checkBox, BookMarkDialog presenter, int i) {
        this.mode = i;
        this.callback = callback;
        this.checkBox = checkBox;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The state is read at click time, so the callback sees whatever the user last
                // toggled. The dialog is dismissed only after the callback has returned, so any
                // exception from the callback leaves it showing.
                Boolean checked = this.checkBox.isChecked();
                this.callback.invoke(checked);
                this.presenter.dismissDialog();
                break;
            default:
                Boolean checked2 = this.checkBox.isChecked();
                this.callback.invoke(checked2);
                this.presenter.dismissDialog();
                break;
        }
    }
}
