/*
 * A single callback that receives the DialogBase itself once it has loaded.
 */
package app.browser

import app.dialog.DialogBase

/** Called with a DialogX dialog once it is loaded. */
interface DialogLoadListener {
    fun onLoaded(dialog: DialogBase)
}
