package dialog

import android.app.Dialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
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
        when (dialog) {
            is Dialog -> {
                dialog.setOnDismissListener { onDismiss.run() }
                dialog.show()
            }
            is CustomDialog -> {
                dialog.setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
                    override fun onDismiss(d: CustomDialog) = onDismiss.run()
                })
                dialog.show()
            }
            is BaseDialog -> {
                // DialogX moves a dialog's lifecycle to DESTROYED when it closes.
                dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) onDismiss.run()
                })
                dialog.show<BaseDialog>()
            }
        }
    }
}
