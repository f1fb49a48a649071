/*
 * Acts on each download event for one file. The handler is itself a suspend function of
 * DownloadEvent, so it can be handed over directly as an event callback. Completion and failure
 * both end the scope registered under the file's URL. Completion and every other event then start
 * a new IO job that gets the same file info, activity and task.
 */
package app.download4

import app.util2.launchIo
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import scopes.CompletedState
import scopes.FailedState
import scopes.DownloadEvent
import scopes.ScopeRegistry
import app.download6.DownloadTask

class DownloadEventHandler(
    private val fileInfo: DownloadFileInfo,
    private val host: DownloadBaseActivity,
    private val coordinator: DownloadTask
) : suspend (DownloadEvent) -> Unit {
    /**
     * CompletedState cancels the scope for this URL and then starts ApkInstallTask on IO;
     * FailedState only cancels; every other event starts SyncDownloadState.
     */
    override suspend fun invoke(event: DownloadEvent){
        if (event is CompletedState) {
            // The scope is cancelled before the install job starts, so no further events for this
            // URL reach the handler once install begins.
            ScopeRegistry.cancelScope(fileInfo.url)
            host.launchIo(ApkInstallTask(
                    fileInfo,
                    host,
                    coordinator
                )
            )
        } else if (event is FailedState) {
            ScopeRegistry.cancelScope(fileInfo.url)
        } else {
            host.launchIo(SyncDownloadState(
                    fileInfo,
                    host,
                    coordinator
                )
            )
        }
    }
}
