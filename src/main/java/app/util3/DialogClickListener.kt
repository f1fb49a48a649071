/*
 * Wraps a no-argument lambda as a Model click handler that ignores its dialog and view arguments.
 */
package app.util3

import android.view.View
import app.ui.Model

/** Runs action when its dialog button is clicked, and lets the dialog close. */
class DialogClickListener(val action: () -> Unit) : Model {
    override fun onClick(dialog: Any?, view: View?): Boolean {
        action()
        return false
    }
}
