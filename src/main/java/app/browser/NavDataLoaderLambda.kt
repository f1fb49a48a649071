/*
 * Fetches the navigation config once and caches it as JSON in AppSettings, and any non-empty
 * cached value skips the fetch. The request runs on IO under a SupervisorJob. A null result is
 * stored as an empty string, so the next call fetches again.
 */
package app.browser

import app.apk.AppSettings
import app.util2.withIoContext
import app.http.DeferredWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class NavDataLoaderLambda {

    suspend operator fun invoke(scope: CoroutineScope) {
        val currentTime = System.currentTimeMillis()
        if (AppSettings.HOME_NAV_DATA_JSON.length != 0) {
            return
        }
        val action = NavRequestAction(1, currentTime)
        val result = DeferredWrapper(
            scope.async(Dispatchers.IO + SupervisorJob()) {
                NavConfigFetchLambda(action).invoke(this)
            }
        ).await()
        val json = withIoContext {
            NavDataTitleLambda(result).invoke()
        } ?: ""
        AppSettings.HOME_NAV_DATA_JSON = json
    }
}
