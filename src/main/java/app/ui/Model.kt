/*
 * Click callback for dialog buttons; both arguments may be null.
 */
package app.ui

import android.view.View

/** A dialog button's click handler; true keeps the dialog open. */
fun interface Model {
    fun onClick(dialog: Any?, view: View?): Boolean
}
