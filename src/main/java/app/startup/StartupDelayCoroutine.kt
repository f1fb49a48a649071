/*
 * A suspending block that waits 100 ms and then routes the user once. If AppSettings records that
 * the privacy policy was accepted, it goes to startDeployActivity. Otherwise it shows a
 * bottom-aligned, non-cancelable dialog built by PrivacyDialogBuilder. The navigated flag is
 * checked both before and inside a lock on the activity, so among runs of this block only the
 * first to take the lock routes.
 */
package app.startup

import app.apk.AppSettings
import com.kongzue.dialogx.dialogs.CustomDialog
import com.telrilix.securebrowser.page.splash.AppStartupActivity
import com.telrilix.securebrowser.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class StartupDelayCoroutine(
    private val activity: AppStartupActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clears firstRun if it was set, and does nothing if it was already false.
        activity.firstRun.compareAndSet(true, false)
        delay(100)
        if (!activity.navigated.get()) {
            // The second check under the lock stops two runs that both passed the first check from
            // both navigating. The first check only skips taking the lock once routing has
            // happened.
            synchronized(activity) {
                if (!activity.navigated.get()) {
                    activity.navigated.compareAndSet(false, true)
                    if (AppSettings.hasAcceptedPrivacyPolicy) {
                        activity.startDeployActivity()
                    } else {
                        val dialog = CustomDialog.show(PrivacyDialogBuilder(activity))
                        dialog.setAlign(CustomDialog.ALIGN.BOTTOM_CENTER)
                        dialog.refreshUI()
                        dialog.setCancelable(false)
                        dialog.setEnterAnimResId(R.anim.dialog_fade)
                        dialog.setExitAnimResId(R.anim.dialog_fade)
                        // A transparent mask leaves the screen behind the bottom dialog undimmed.
                        dialog.setMaskColor(activity.resources.getColor(android.R.color.transparent, null))
                        dialog.refreshUI()
                    }
                }
            }
        }
    }
}
