/*
 * Subclasses override route, not onDismiss; the default route still runs the library's own dismiss
 * handling.
 */
package app.dialog

import com.kongzue.dialogx.interfaces.DialogLifecycleCallback

/** Dialog lifecycle callback whose dismiss goes through [route], which subclasses override. */
open class DialogStateListener : DialogLifecycleCallback<DialogBase>() {
    open fun route(dialog: DialogBase) = super.onDismiss(dialog)

    override fun onDismiss(dialog: DialogBase) = route(dialog)
}
