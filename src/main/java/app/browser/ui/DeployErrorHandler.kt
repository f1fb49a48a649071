/*
 * Behaves as one of two functions chosen by the constructor. The deploy-failure one records the
 * error and then either reruns the host check in a new launchOnDestroy job, whose own failures go
 * to HandlerSwitch(3), or opens the main screen.
 */
package app.browser.ui

import app.browser.HandlerSwitch
import app.util3.UiUtils
import app.util2.launchOnDestroy
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * The baseline picks one of two behaviours. 0 handles a deploy failure on the activity. 1 adds the
 * element p2 to the context p1.
 */
class DeployErrorHandler : (Any?, Any?) -> Any? {
    /**
     * Holds the activity for mode 0 and the Ref.ObjectRef for mode 1.
     */
    private val target: Any?
    private val isRetryable: Boolean
    private val baseline: Int

    override fun invoke(p1: Any?, p2: Any?): Any? = when (baseline) {
        0 -> {
            val t = p2 as Throwable
            t.printStackTrace()
            val activity = target as FirebaseDeployActivity
            // Set before any retry; checkDeploy clears it again only once a server host has been
            // stored.
            activity.hasError = true
            // Retrying needs both the flag and an available network; otherwise the main screen
            // opens.
            if (isRetryable && UiUtils.isNetworkAvailable(activity)) {
                activity.statusView?.setText(activity.getString(R.string.dl_firebase_syncing_configuration))
                activity.prepareView()
                val list = activity.collectHosts()
                activity.launchOnDestroy {
                    activity.checkDeploy(list)
                }.let {
                    it.onCatch = HandlerSwitch(3)
                }
            } else {
                activity.startMainActivity()
            }
            Unit
        }
        else -> (p1 as CoroutineContext) + (p2 as CoroutineContext.Element)
    }


    constructor(r0: Ref.ObjectRef<*>, r1: Boolean) {
        this.baseline = 1
        this.target = r0
        this.isRetryable = r1
    }

    constructor(r0: Boolean, r1: FirebaseDeployActivity) {
        this.baseline = 0
        this.isRetryable = r0
        this.target = r1
    }

}
