/*
 * Progress reports from a running task reach DownloadResultHandler, which updates the shared
 * DownloadFileInfo in place and publishes that same object on AppEvents.noticeFlow.
 */
package app.download4

import app.apk.AppEvents
import app.download6.DownloadTask
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import scopes.DownloadEvent

/** One progress report of a running task: its state and bytes so far of [total]. */
data class DownloadTransform(val state: DownloadEvent, val size: Long, val total: Long)

/** Copies each progress report into the task's record and tells the download list. */
class DownloadResultHandler(
    private val info: DownloadFileInfo,
    private val host: DownloadBaseActivity,
    continuation: Any?,
    private val task: DownloadTask,
) : suspend (DownloadTransform) -> Unit {
    override suspend fun invoke(result: DownloadTransform) {
        info.soFarBytes = result.size
        // A total of 0 or less is treated as unknown, so the stored size is kept.
        if (result.total > 0) info.size = result.total
        // tryEmit never suspends; if the flow cannot take the value, this report is dropped.
        AppEvents.noticeFlow.tryEmit(info)
    }
}
