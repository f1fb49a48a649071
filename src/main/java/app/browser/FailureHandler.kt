/*
 * Callback whose action depends on kind: kind 0 starts the navigation data load tied to the host's
 * destroy lifecycle, with kinds 1 and 2 as its catch and finally handlers. Kind 1 reports the
 * failure, and any other kind refreshes state on the main dispatcher.
 */
package app.browser

import app.share.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.coroutines.CoroutineScopeHolder
import app.util2.launchOnDestroy

class FailureHandler(
        private val host: BrowserHomeBase,
        private val kind: Int
) : Function2<CoroutineScopeHolder, Throwable?, Unit> {

    override fun invoke(scope: CoroutineScopeHolder, throwable: Throwable?) {
        when (kind) {
            0 -> {
                // This local scope shadows the parameter, so the handlers below attach to the
                // newly launched job and not to the incoming scope.
                val scope = host.launchOnDestroy { NavDataLoaderLambda()(this) }
                scope.onCatch = FailureHandler(host, 1)
                scope.onFinally = FailureHandler(host, 2)
            }
            1 -> {
                host.apply {
                    isLaunchPending = true
                    AppUtils.showToast(this, "获取首页数据失败，请点击重试!")
                }
            }
            else -> {
                scope.launch(Dispatchers.Main) { StateRefreshLambda(host)() }
            }
        }
    }
}
