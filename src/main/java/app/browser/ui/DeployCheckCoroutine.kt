/*
 * Stores the URL chosen by FastestRequest from the given requests as serverHostM and reloads the
 * activity; an empty list opens the main screen at once.
 */
package app.browser.ui

import app.apk.AppSettings
import app.apk.FastestRequest
import app.http.DeferredWrapper
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import kotlinx.coroutines.coroutineScope

internal suspend fun FirebaseDeployActivity.checkDeploy(list: ArrayList<Pair<String, DeferredWrapper<String>>>) {
    if (list.isEmpty()) {
        startMainActivity()
        return
    }

    try {
        val r = coroutineScope {
            FastestRequest(list, null, null).invoke(this)
        }
        val winningUrl = r.second
        //保存选出的服务器地址并重新加载
        AppSettings.serverHostM = winningUrl
        hasError = false
        isDeployed = true
        load(false)
    } catch (e: Exception) {
        isDeployed = false
        e.message
    } finally {
        // An exception, even one from load, clears isDeployed, so the main screen opens instead.
        if (!isDeployed) startMainActivity()
    }
}
