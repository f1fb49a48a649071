/*
 * A custom centred dialog created only through its factories; show builds and displays in one
 * step, while newInstance leaves showing to the caller.
 */
package app.ui2

import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView

/** Centred dialog whose content a binder inflates (bookmark, folder and input dialogs). */
class BookMarkDialog private constructor(content: OnBindView<CustomDialog>) : CustomDialog(content) {

    /** Confirm dialogs with a checkbox: the box starts checked. */
    var forceChecked = false

    /** Lifecycle listener of any dialog type (EventRouter kinds route by dialog class). */
    @Suppress("UNCHECKED_CAST")
    fun setListener(listener: DialogLifecycleCallback<*>): BookMarkDialog {
        // The unchecked cast lets callbacks declared for another dialog type be attached; their
        // methods then receive this dialog.
        setDialogLifecycleCallback(listener as DialogLifecycleCallback<CustomDialog>)
        return this
    }

    /** Ends the dialog the way its own buttons do. */
    fun dismissDialog() = dismiss()

    companion object {
        @JvmStatic
        fun newInstance(content: OnBindView<CustomDialog>): BookMarkDialog = BookMarkDialog(content)

        // apply returns this dialog rather than the result of show, so callers keep the
        // BookMarkDialog type.
        @JvmStatic
        fun show(content: OnBindView<CustomDialog>): BookMarkDialog = newInstance(content).apply { show() }
    }
}
