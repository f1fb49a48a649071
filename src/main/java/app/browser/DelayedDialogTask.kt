/*
 * Shows a non-cancelable, bottom-aligned tab dialog one second after run is called, with its mask
 * colour taken from resources.
 */
package app.browser

import app.ui2.AlertDialogHandle
import com.kongzue.dialogx.dialogs.CustomDialog
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.delay

class DelayedDialogTask(
    private val activity: BrowserActivity
) {
    suspend fun run() {
        // delay suspends without blocking the thread; if the calling coroutine is cancelled during
        // the wait, no dialog is shown.
        delay(1000)
        val browserActivity = activity

        val dialog = AlertDialogHandle.build(TabDialogBinder(browserActivity, 0))
        dialog.setAlign(CustomDialog.ALIGN.BOTTOM)
        dialog.setCancelable(false)
        dialog.setMaskColor(browserActivity.resources.getColor(2131099745, null))
        dialog.show()
    }
}
