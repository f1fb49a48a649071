/*
 * Works only inside a BookMarkDialog, as the cast below requires; the same two fields serve adding
 * and editing.
 */
package app.browser

import android.view.View
import android.widget.EditText
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import app.ui2.BookMarkDialog
import com.telrilix.securebrowser.model.UaBean

/**
 * Add (userAgent null) or edit dialog of a user agent: its name and value fields, cancel, and save
 * through FormSaveClickListener. Uses the name/address edit layout of the bookmark dialog.
 */
class UaDialogBinder(private val userAgent: UaBean?, private val owner: BrowserHomeBase) : BaseDialogContent(2131558439) {
    override fun bindView(dialog: DialogBase, view: View) {
        val bookMarkDialog = dialog as BookMarkDialog
        val nameField = view.findViewById<EditText>(2131362077)
        val valueField = view.findViewById<EditText>(2131362081)
        // With a null userAgent, setText receives null and the field shows empty.
        nameField.setText(userAgent?.uaName)
        valueField.setText(userAgent?.uaValue)
        view.findViewById<View>(2131361936).setOnClickListener { bookMarkDialog.dismiss() }
        // userAgent == null is the add flag. The original agent is passed along, so an edit can
        // target the stored entry.
        view.findViewById<View>(2131361937)
            .setOnClickListener(FormSaveClickListener(nameField, valueField, owner, bookMarkDialog, userAgent == null, userAgent))
    }
}
