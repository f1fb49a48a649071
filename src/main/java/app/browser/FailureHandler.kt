package app.browser

import app.share.AppUtils
import app.util2.CoroutineUtils
import app.util2.LifecycleScopes
import scope.CoroutineFinallyScope

class FailureHandler(
        private val host: BookmarkEditFragment,
        private val kind: Int
) : Function2<CoroutineFinallyScope, Throwable?, Unit> {

    override fun invoke(scope: CoroutineFinallyScope, throwable: Throwable?) {
        // Kind 0 starts a fresh load that uses kind 1 on failure and kind 2 on completion.
        when (kind) {
            0 -> {
                val scope = LifecycleScopes.launchOnDestroy(host, NavDataLoaderLambda(2, null))
                scope.onCatch = FailureHandler(host, 1)
                scope.onFinally = FailureHandler(host, 2)
            }
            1 -> {
                host.apply {
                    // Marks the load for a retry before telling the user it failed.
                    isLaunchPending = true
                    AppUtils.showToast(this, "获取首页数据失败，请点击重试!")
                }
            }
            else -> {
                // The throwable is ignored here; only the scope is used.
                CoroutineUtils.launchMain(scope, StateRefreshLambda(host, null))
            }
        }
    }
}
