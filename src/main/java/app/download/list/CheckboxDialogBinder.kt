/*
 * Fills the shared confirm layout: sets the title, hides the body and the neutral button, and
 * inserts a checkbox as the layout's second child. Cancel only dismisses. Confirm hands the live
 * checkbox to CheckedClickListener, so its state is read at click time rather than when the dialog
 * is bound.
 */
package app.download.list

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import app.ui2.BookMarkDialog
import com.telrilix.securebrowser.R

/**
 * Delete confirmation with a checkbox (labelled [_message]) under the question [_t]. The box can
 * be changed only when [_immediateProvider] is set; the dialog's forceChecked ticks it. Confirm
 * hands the box's state to [_i] (CheckedClickListener mode [_subtitle]).
 */
class CheckboxDialogBinder(
    private val _immediateProvider: Boolean,
    private val _message: String,
    private val _t: String,
    private val _i: Function1<*, *>,
    private val _subtitle: Int,
) : BaseDialogContent(R.layout.dialog_confirm) {
    override fun bindView(dialog: DialogBase, view: View) {
        // The cast throws ClassCastException unless the dialog is a BookMarkDialog, which holds
        // forceChecked and dismissDialog.
        val handle = dialog as BookMarkDialog
        view.findViewById<TextView>(R.id.tv_title).text = _t
        view.findViewById<View>(R.id.tv_body).visibility = View.GONE
        view.findViewById<View>(R.id.tv_neutral).visibility = View.GONE
        val box = CheckBox(view.context)
        box.text = _message
        // A disabled box can still be ticked from code, which the forceChecked step below relies
        // on.
        box.isEnabled = _immediateProvider
        (view as ViewGroup).addView(box, 1)
        // forceChecked is set on the dialog right after show(), so it is read once bound.
        box.post { if (handle.forceChecked) box.isChecked = true }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { handle.dismissDialog() }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener(CheckedClickListener(_i, box, handle, _subtitle))
    }
}
