/*
 * Callable used as a notice button handler; it finishes the startup activity for action 0 and
 * otherwise does nothing itself.
 */
package app.startup

import com.telrilix.securebrowser.page.splash.AppStartupActivity

/**
 * Buttons of the "must agree" notice: action 0 (confirm) leaves the app, since it cannot be used
 * without consent; any other action only closes the notice, back to the privacy dialog.
 */
internal class PrivacyDialogAction(
    private val activity: AppStartupActivity,
    private val action: Int,
) : () -> Unit {
    override fun invoke() {
        if (action == 0) activity.finish()
    }
}
