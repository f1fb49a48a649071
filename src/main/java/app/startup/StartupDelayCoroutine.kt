package app.startup

import app.apk.AppSettings
import app.ui2.AlertDialogHandle
import com.telrilix.securebrowser.page.splash.AppStartupActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Runs after a 100 ms delay and navigates at most once: navigated is checked, then checked again
 * under the activity lock before it is set.
 */
class StartupDelayCoroutine(
    private val activity: AppStartupActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clears firstRun before waiting; if it is already false, compareAndSet leaves it
        // unchanged.
        activity.firstRun.compareAndSet(true, false)
        delay(100)
        if (!activity.navigated.get()) {
            synchronized(activity) {
                if (!activity.navigated.get()) {
                    activity.navigated.compareAndSet(false, true)
                    // Without an accepted policy, a dialog that cannot be cancelled is shown
                    // instead of navigating.
                    if (AppSettings.hasAcceptedPrivacyPolicy) {
                        activity.startDeployActivity()
                    } else {
                        val dialog = AlertDialogHandle.create(PrivacyDialogBuilder(activity))
                        dialog.alignMode = 7
                        dialog.refreshUi()
                        dialog.setCancelable(false)
                        dialog.enterAnimResId = 2130772032
                        dialog.exitAnimResId = 2130772032
                        dialog.maskColor = activity.resources.getColor(android.R.color.transparent, null)
                        dialog.refreshUi()
                    }
                }
            }
        }
    }
}
