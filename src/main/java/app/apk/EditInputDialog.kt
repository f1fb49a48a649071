/*
 * Fills a titled single-field input dialog. Cancel goes to an ActionClickListener, and confirm
 * hands the field, the callback, the dialog and resultKey to a DialogClickListener. The keyboard
 * opens shortly after binding.
 */
package app.apk

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.share.showKeyboard
import app.browser.ActionClickListener
import app.browser.DialogClickListener
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import app.download.list.EditFocusListener
import app.ui2.BookMarkDialog
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.EditableState

class EditInputDialog(
    val title : String,
    val hint : String,
    val initialText: String?,
    val callback: ((String) -> Unit)?,
    val resultKey : String,
    val state : EditableState,
    val context: Context
) : BaseDialogContent(R.layout.layout_edit_text_dialog) {
    override fun bindView(
        dialog: DialogBase,
        view: View
    ) {
        // The dialog must be a BookMarkDialog; any other DialogBase makes this cast throw.
        var handle = dialog as BookMarkDialog
        view.findViewById<TextView>(R.id.tv_title)
            .setText(title)
        val sure = view.findViewById<TextView>(R.id.tv_sure)
        val text = view.findViewById<EditText>(R.id.et_edit_text)
        text.setHint(hint)
        if (initialText != null) {
            text.setText(initialText)
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(ActionClickListener(handle, 5))
        // A null callback becomes an empty lambda, so the listener always gets a function to call.
        sure.setOnClickListener(
            DialogClickListener(
                text,
                callback ?: {},
                handle,
                resultKey
            )
        )
        // The focus listener tied to state is only attached when an initial text was given.
        if (initialText != null) {
            text.setText(initialText)
            text.onFocusChangeListener = EditFocusListener(state, text, 1)
        }
        // Runs 300 ms later on the view's handler, not during bind: focuses the field and shows
        // the keyboard.
        text.postDelayed({ context.showKeyboard(text) }, 300)
    }
}
