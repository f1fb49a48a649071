package app.download4

import app.apk.AppEvents
import app.download6.DownloadTask
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import scopes.CompletedState
import scopes.StoppedState
import scopes.FailedState
import scopes.WaitingState
import scopes.IdleState
import scopes.DownloadingState

/**
 * CompletedState is stored as 6 and 5 is never written here. So a finished row is outside
 * ongoingStates (0 to 5) and does not block a new download of that URL.
 */
internal suspend fun DownloadBaseActivity.syncDownloadState(info: DownloadFileInfo, downloadTask: DownloadTask) {
    val state = downloadTask.currentInfo().state
    // 根据下载器的当前状态设置任务信息的状态码
    info.state = when (state) {
        is IdleState -> 0
        is WaitingState -> 1
        is DownloadingState -> 2
        is StoppedState -> 3
        is FailedState -> 4
        is CompletedState -> 6
    }
    // 将更新后的任务信息持久化到数据库 (必须在 IO 线程执行)
    // withContext 使得代码在 Dispatchers.IO 线程中执行，但调用协程会等待结果。
    val result = withContext(Dispatchers.IO) { persistDownloadInfo(info) } // 直接返回结果
    // 检查持久化操作是否成功
    if (result != null) {
        // tryEmit does not suspend, and its result is ignored.
        AppEvents.noticeFlow.tryEmit(result)
    }
}

/** [syncDownloadState] as a block to launch. */
class SyncDownloadState(
    private val info: DownloadFileInfo,
    private val host: DownloadBaseActivity,
    private val downloadTask: DownloadTask,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = host.syncDownloadState(info, downloadTask)
}
