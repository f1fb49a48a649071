/*
 * Starts a download. When asked, it first refuses a URL that already has a row in states 0 to 5
 * and picks a free file name in public Downloads. It then persists the info on IO and, if that
 * succeeds, attaches listeners to the task's state flow on a new IO scope registered under the
 * URL. The state feeds an event handler directly, and feeds a result handler through two throttled
 * copies that are combined. The task's collector is launched only after the listeners are
 * attached.
 */
package app.download4

import android.os.Environment
import app.browser.DeferredAction
import app.download6.DownloadCollector
import app.download6.FlowCombiner
import app.download6.ProgressThrottle
import app.util2.DbUtils
import androidx.sqlite.SQLiteConnection
import app.util3.UiUtils
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import java.io.File
import scopes.ScopeRegistry

/**
 * 启动下载任务的核心方法。
 * @param isCheckRedownload 如果为 true，表示需要检查任务是否已存在或重复。
 * @param fragment 调用方的 Activity，用于访问 Dao、Context 和 Snackbar。
 * @param downloadInfo 下载文件的信息。
 * @return Unit
 */
@OptIn(ExperimentalCoroutinesApi::class)
suspend fun startDownloadJob(isCheckRedownload :Boolean, fragment: DownloadBaseActivity, downloadInfo: DownloadFileInfo) {
    // 定义需要查询的任务状态列表
    val ongoingStates = listOf(0, 1, 2, 3, 4, 5)

    // 1. 检查任务是否已存在 (如果 isCheckRedownload 为 true)
    if (isCheckRedownload) {
        // 检查数据库中是否已存在相同 URL 且处于上述状态的任务。
        val q = "SELECT COUNT(*) FROM downloads WHERE url = ? AND state IN (" + "?,".repeat(ongoingStates.size).dropLast(1) + ")"
        // Placeholder 1 is the url and 2 to 7 are the six states, hence i + 2: state 0 binds at 2,
        // state 5 at 7. If no row is returned, the count is 0.
        val query = { c: SQLiteConnection ->
            c.prepare(q).use { st ->
                st.bindText(1, downloadInfo.url)
                ongoingStates.forEachIndexed { i, state -> st.bindLong(i + 2, state.toLong()) }
                if (st.step()) st.getLong(0).toInt() else 0
            }
        }

        // 执行只读查询 (不在事务中)
        val count = DbUtils.performQuery(fragment.downloadsDao.database, true, false, query)

        // Any match ends the call here: nothing is saved or started, and only a snackbar with a
        // list action is shown.
        if (count > 0) {
            // 任务已存在，提示用户并提供跳转到任务列表页的操作。
            val message = fragment.getString(R.string.downloading_item)
            val actionText = fragment.getString(R.string.go_list)
            UiUtils.showSnackbar(fragment, message, actionText) { DeferredAction(fragment, 15)() }
            return
        }

        // 2. 定义初始文件下载目录
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

        // 3. 处理文件名冲突
        val fileName = downloadInfo.name
        // 获取文件扩展名
        var extStr = "." + fileName.substringAfterLast(".")
        // 如果文件名本身不包含扩展名，则设为空字符串
        extStr = if (extStr == ("." + fileName)) "" else extStr

        // 获取文件的基础名称（不带扩展名）
        val nameStr = fileName.replace(extStr, "")
        // 尝试使用原名称创建文件对象
        var tempFile = File(downloadDir, fileName)
        var nameIndex = 1

        // 循环检查文件是否存在，直到找到一个不冲突的文件名（如 file(1).txt, file(2).txt...）
        while (tempFile.exists()) {
            // Example: if "report.pdf" exists, the loop tries "report(1).pdf", then
            // "report(2).pdf". A name with no dot, such as "notes", gets an empty extension and
            // becomes "notes(1)".
            tempFile = File(downloadDir, "${nameStr}(${nameIndex})${extStr}")
            nameIndex++
        }

        // 更新下载信息中的文件名为最终确定的、无冲突的文件名
        downloadInfo.name = fragment.formatResult(tempFile.name)
    }

    // 4. 在 IO 线程处理任务信息
    val currentDownloadInfo = withContext(Dispatchers.IO) {
        // A null result skips all task setup and shows error 1001 instead.
        fragment.persistDownloadInfo(downloadInfo)
    }

    // 5. 结果不为空时，继续添加任务到下载器
    if (currentDownloadInfo != null) {
        // 6. 创建下载任务对象
        val downloadTask = fragment.obtainTask(downloadInfo)
        // 为任务创建独立的协程作用域，使用 IO 调度器
        val taskScope = CoroutineScope(Dispatchers.IO)
        // 将新创建的作用域存入注册表，方便后续通过 URL 取消协程
        ScopeRegistry.scopes[downloadInfo.url] = taskScope

        // 7. 监听下载状态事件
        downloadTask.state
            // 使用 onEach 处理下载状态的变化
            .onEach(DownloadEventHandler(downloadInfo, fragment, downloadTask))
            .launchIn(taskScope) // 在新创建的协程作用域中启动收集器

        // 8. 由下载状态派生两条流，间隔分别为 200ms 和 1000ms
        val flowA = downloadTask.state // flowA: 200ms
        .transformLatest(ProgressThrottle(null, downloadTask, 200L, 0))
        // Both copies read the same state flow. combine emits nothing until each side has emitted
        // at least once.
        val flowB = downloadTask.state // flowB: 1000ms
        .transformLatest(ProgressThrottle(null, downloadTask, 1000L, 1))

        // 9. 结合两条流并处理结果
        flowA.combine(FlowCombiner(flowB)) { pair, result ->
            // 将状态、当前大小和总大小等信息打包到 DownloadTransform 对象中
            DownloadTransform(pair.second, result.size, result.total)
        }
            // 使用 onEach 响应每一次更新
            .onEach(DownloadResultHandler(downloadInfo, fragment, null, downloadTask))
            .launchIn(taskScope) // 在新创建的协程作用域中启动收集器

        // 10. 提示用户任务已重新启动
        if (currentDownloadInfo.reDownload) {
            // reDownload is read from the saved result, not from the passed-in downloadInfo.
            Toaster.show(fragment.getString(R.string.downloading_mobile))
        }

        // 11. 在下载任务自身的作用域中启动 DownloadCollector
        downloadTask.scope.launch(block = DownloadCollector(downloadTask, null))

        // 12. 需要检查的任务，提示已添加
        if (isCheckRedownload) {
            // Only checked downloads get this confirmation; it uses the same list action as the
            // duplicate notice.
            val message = fragment.getString(R.string.downloading_com)
            val actionText = fragment.getString(R.string.go_list)
            UiUtils.showSnackbar(fragment, message, actionText) { DeferredAction(fragment, 15)() }
        }

    } else {
        // 结果为空时显示错误消息 (错误码 1001)
        val errorMessage = fragment.getString(R.string.download_error_start_fail, 1001)
        Toaster.show(errorMessage)
    }
}

/** [startDownloadJob] as a block to launch. */
class StartDownloadJob(
    private val isCheckRedownload: Boolean,
    private val activity: DownloadBaseActivity,
    private val downloadInfo: DownloadFileInfo,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the work runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = startDownloadJob(isCheckRedownload, activity, downloadInfo)
}
