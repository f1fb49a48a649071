/*
 * Lets Java code show or dismiss a dialog held as Any, choosing the action by its type: platform
 * dialogs, fragment dialogs and DialogX dialogs.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback

/** Java entry points for showing and closing the dialogs the code holds as plain objects. */
object DialogBase {
    @JvmStatic fun dismissDialog(dialog: Any?) {
        when (dialog) {
            is DialogInterface -> dialog.dismiss()
            is DialogFragment -> dialog.dismiss()
            is CustomDialog -> dialog.dismiss()
        }
    }

    /** Shows the dialog; onDismiss runs once it is closed. */
    @JvmStatic fun showDialog(onDismiss: Runnable, dialog: Any?) {
        // Other BaseDialog types are shown without onDismiss, and null or unknown types do
        // nothing.
        when (dialog) {
            is Dialog -> {
                // Replaces any dismiss listener set earlier on this dialog.
                dialog.setOnDismissListener { onDismiss.run() }
                dialog.show()
            }
            is CustomDialog -> {
                // This case sits before the BaseDialog case so that a CustomDialog gets the
                // dismiss callback. It replaces any lifecycle callback the dialog already had.
                dialog.setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
                    override fun onDismiss(d: CustomDialog) = onDismiss.run()
                })
                dialog.show()
            }
            is BaseDialog -> dialog.show<BaseDialog>()
        }
    }
}
