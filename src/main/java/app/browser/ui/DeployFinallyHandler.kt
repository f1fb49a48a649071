/*
 * Serves as a finally step for deploy jobs, with the opcode choosing the step. Opcode 0, if no
 * error was recorded, starts waitForSplash in a new job whose finally is this handler with opcode
 * 1; any other opcode shows an AdOverlay when adUrl is set and otherwise opens the main screen.
 */
package app.browser.ui

import app.browser.HandlerSwitch
import app.download3.AdOverlay
import app.util2.launchOnDestroy
import com.telrilix.securebrowser.page.FirebaseDeployActivity

class DeployFinallyHandler : (Any?, Any?) -> Any? {
    private val activity: FirebaseDeployActivity
    private val baseline : Int

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (baseline) {
            0 -> if (!activity.hasError) {
                // Taken before launching, so waitForSplash gets the moment the wait started.
                val t1 = System.currentTimeMillis()
                activity.launchOnDestroy {
                    activity.waitForSplash(t1)
                }.let {
                    it.onCatch = HandlerSwitch(2)
                    it.onFinally = DeployFinallyHandler(activity, 1)
                }
            }
            else ->
                if (!activity.adUrl.isNullOrEmpty()) {
                    AdOverlay(activity, activity.adUrl!!, activity)
                } else {
                    activity.startMainActivity()
                }
        }
        return Unit
    }
    constructor(activity: FirebaseDeployActivity, opcode: Int) {
        this.activity = activity
        this.baseline = opcode
    }
}
