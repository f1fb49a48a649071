/*
 * Cancel listener bound to a loading controller.
 */
package main

import android.content.DialogInterface
import loading.LoadingController

/** Cancelling the loading dialog drops it, so the next show builds a new one. */
class CancelHandler(val controller: LoadingController, val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        // Cancelling already dismisses the dialog, so only the controller's reference needs
        // clearing.
        controller.dialog = null
    }
}
