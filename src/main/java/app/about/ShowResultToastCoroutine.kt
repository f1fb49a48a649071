/*
 * Runs fragment.delayAndDismiss on the loading dialog first; only after it returns does the
 * success or failure toast appear.
 */
package app.about

import com.telrilix.securebrowser.R
import app.dialog.LoadingDialog
import com.hjq.toast.Toaster

suspend fun showResultToast(fragment: MainTabFragment, dialog: LoadingDialog?, success: Boolean) {
    fragment.delayAndDismiss(dialog)

    val message = if (success) {
        fragment.getString(R.string.allowlist_success)
    } else {
        fragment.getString(R.string.allowlist_fail)
    }

    Toaster.show(message)
}
