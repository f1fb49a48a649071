/*
 * Listens for focus on an EditText. The first time the field gains focus, it sets an editing flag
 * on its owner and posts an EditTextFocusRunnable to the field. Mode 0 keeps that flag in a
 * DownloadListFragment's selectionMode, and any other mode keeps it in an EditableState. The owner
 * must match the mode or the cast throws.
 */
package app.download.list;

import android.view.View;
import android.widget.EditText;

import com.telrilix.securebrowser.model.EditableState;

public final class EditFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final Object owner;
    public final EditText editText;

    public EditFocusListener(Object owner, EditText editText, int i) {
        this.mode = i;
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.mode) {
            case 0:
                DownloadListFragment downloadListFragment = (DownloadListFragment) this.owner;
                boolean z2 = downloadListFragment.selectionMode;
                System.out.getClass();
                // Acts only when focus is gained while the flag is still false. Losing focus, or
                // regaining it while already selecting, changes nothing, so the runnable is posted
                // once until selectionMode is reset to false.
                if (z && !downloadListFragment.selectionMode) {
                    downloadListFragment.selectionMode = true;
                    EditText editText = this.editText;
                    // post queues the runnable on the view's message queue, so it runs after the
                    // current focus-change dispatch has finished.
                    editText.post(new EditTextFocusRunnable(editText, 0));
                    break;
                }
                break;
            default:
                EditableState editableState = (EditableState) this.owner;
                boolean isEditing = editableState.isEditing();
                System.out.getClass();
                // Applies the same once-only rule as mode 0, using the EditableState's editing
                // flag and passing mode 1 to the runnable.
                if (z && !((EditableState) this.owner).isEditing()) {
                    ((EditableState) this.owner).setEditing(true);
                    EditText editText2 = this.editText;
                    editText2.post(new EditTextFocusRunnable(editText2, 1));
                    break;
                }
                break;
        }
    }
}
