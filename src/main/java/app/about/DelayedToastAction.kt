/*
 * Waits for the fragment's delayed reload and dialog dismissal to finish, then shows a toast
 * saying no backup was found.
 */
package app.about

import com.telrilix.securebrowser.R
import app.dialog.LoadingDialog
import com.hjq.toast.Toaster

class DelayedToastAction(private val fragment: MainTabFragment, private val dialog: LoadingDialog?) {
    suspend operator fun invoke() {
        fragment.delayAndDismiss(dialog)
        Toaster.show(fragment.getString(R.string.no_backup_found))
    }
}
