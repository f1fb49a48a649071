package app.download4

import app.apk.AppEvents
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets state 3, the code syncDownloadState writes for StoppedState. It saves on IO and
 * broadcasts only when the save returns a value.
 */
internal suspend fun updateDownloadState(info: DownloadFileInfo, context: DownloadListActivity) {
    // 将任务信息的状态设置为 3
    info.state = 3
    // 将更新后的任务信息持久化到数据库 (必须在 IO 线程执行)
    // withContext 使得代码在 Dispatchers.IO 线程中执行，但调用协程会等待结果。
    val result = withContext(Dispatchers.IO) { context.persistDownloadInfo(info) } // 直接返回结果
    // 检查持久化操作是否成功
    if (result != null) {
        // 发送应用程序事件，通知观察者任务状态已更新
        AppEvents.noticeFlow.tryEmit(result)
    }
}

/** [updateDownloadState] as a block to launch. */
class UpdateDownloadState(private val info: DownloadFileInfo, private val context: DownloadListActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateDownloadState(info, context)
}
