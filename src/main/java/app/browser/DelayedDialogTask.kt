package app.browser

import app.ui2.AlertDialogHandle
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.delay

class DelayedDialogTask(
    private val activity: BrowserActivity
) {
    suspend fun run() {
        // Waits one second first; if the calling coroutine is cancelled during the wait, no dialog
        // is built or shown.
        delay(1000)
        val browserActivity = activity

        val dialog = AlertDialogHandle.create(
            DialogContentFactory(browserActivity, 0)
        )

        dialog.layoutMode = 6
        dialog.refresh()

        dialog.setCancelable(false)

        dialog.setOptions(
            DialogOptionsFactory(2)
        )

        dialog.backgroundColor =
            browserActivity.resources.getColor(
                2131099745,
                null
            )

        dialog.refresh()
    }
}
