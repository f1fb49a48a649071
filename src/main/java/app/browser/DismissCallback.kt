/*
 * onDismiss runs on every close of the dialog, whether something was picked or it was cancelled,
 * and each time refreshes settings through the activity.
 */
package app.browser

import app.ui2.AlertDialogHandle
import browser.BaseBrowserActivity
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback

/**
 * Runs when a dialog of the home activity closes. Kind 0 (the user-agent list) hands the agent
 * chosen there to the open tabs; the owner must be a BaseBrowserActivity (the browser screen).
 */
class DismissCallback(private val owner: BrowserHomeBase, private val kind: Int) : DialogLifecycleCallback<AlertDialogHandle>() {
    override fun onDismiss(dialog: AlertDialogHandle) {
        (owner as BaseBrowserActivity).refreshSettings()
    }
}
