/*
 * Uses FastestRequest to pick a server from a list of file infos, stores the resulting url as the
 * host setting and launches a startup task on the host activity. The host's loaded flag is true
 * only while this work runs.
 */
package app.download4

import app.apk.AppSettings
import app.apk.FastestRequest
import app.browser.HandlerSwitch
import app.util2.launchOnDestroy
import kotlinx.coroutines.coroutineScope

class BatchLoadLambda(
    private val list: ArrayList<IPAFileInfo>,
    private val host: BaseStartupActivity
) {
    suspend operator fun invoke() {
        if (list.isEmpty()) {
            // With nothing to probe, no request is made and the activity is simply marked not
            // loading.
            host.loaded = false
        } else {
            host.loaded = true
            try {
                val (label, url) = coroutineScope(
                    FastestRequest(
                        list,
                        null,
                        null
                    )
                )
                AppSettings.serverHostM = url
                val scope = host.launchOnDestroy(AppStartupTask(2, null))
                scope.onCatch = HandlerSwitch(5)
            } finally {
                // Runs whether the request succeeds or throws, so the flag is always cleared
                // afterwards.
                host.loaded = false
            }
        }
    }
}
