/*
 * Selects the field's whole text when the posted runnable runs on the UI thread.
 */
package app.download.list

import android.widget.EditText

/** Posted on an edit field's first focus (EditFocusListener): its text is selected for replacing. */
class EditTextFocusRunnable(private val editText: EditText, private val mode: Int) : Runnable {
    override fun run() = editText.selectAll()
}
