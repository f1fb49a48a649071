/*
 * Click handler for the startup privacy dialog, chosen by action. Action 0 goes straight to
 * startDeployActivity. Any other action opens a ConfirmDialog tagged privacyDialog, whose confirm
 * and cancel handlers are PrivacyDialogAction 0 and 1 on the same activity.
 */
package app.startup

import android.view.View
import app.download3.ConfirmDialog
import com.telrilix.securebrowser.page.splash.AppStartupActivity

internal class PrivacyClickListener(
    private val activity: AppStartupActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                AppStartupActivity.defaultCode
                activity.startDeployActivity()
            }

            else -> {
                AppStartupActivity.defaultCode
                val title = activity.getString(2131886657)
                val message = activity.getString(2131886655)
                val confirm = activity.getString(2131886658)
                val onConfirm = PrivacyDialogAction(activity, 0)
                val onCancel = PrivacyDialogAction(activity, 1)
                // With cancelable false, back presses and outside taps don't dismiss the dialog,
                // so the user has to pick one of the two buttons.
                ConfirmDialog(message, title, confirm, btnConfirmClick = onConfirm, cancelClick = onCancel, cancelable = false).show(activity.supportFragmentManager, "privacyDialog")
            }
        }
    }
}
