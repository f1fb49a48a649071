/*
 * Fetches the app config on the IO dispatcher, updates the status text and applies a non-null
 * config on the IO context.
 */
package app.browser.ui

import app.browser.NavRequestAction
import app.http.DeferredWrapper
import app.util2.withIoContext
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun FirebaseDeployActivity.deployConfig(scope: CoroutineScope) {
    val config = NavRequestAction(2, System.currentTimeMillis())

    // The fresh SupervisorJob becomes this async's parent instead of scope's Job, so a failed
    // fetch does not cancel scope.
    val bean: AppConfigBean? = DeferredWrapper(scope.async(Dispatchers.IO + SupervisorJob()) {
        fetchAppConfig(config)
    }).await()


    statusView?.setText(getString(R.string.dl_firebase_completing_initialization))
    bean?.let {
        withIoContext { applyConfig(it) }
    }
}
