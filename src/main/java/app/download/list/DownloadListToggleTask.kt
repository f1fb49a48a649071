/*
 * Two coroutine bodies for confirmed deletions. One removes download rows one at a time in list
 * order; the other passes offline pages to deleteListCoroutine. Neither uses the scope it
 * receives.
 */
package app.download.list

import app.util2.getDownloadListActivity
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the confirmed download rows (their files too when [deleteFiles]); [endEdit] then leaves
 * edit mode. Launched by ToggleCallback mode 0.
 */
class DownloadListToggleTask(
    private val fragment: DownloadListFragment,
    private val items: List<*>,
    private val deleteFiles: Boolean,
    private val endEdit: Boolean,
    unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every item must be a DownloadFileInfo or the cast throws, ending the loop with the
        // earlier rows already deleted.
        for (item in items) DeleteDownloadedFileLambda(fragment, item as DownloadFileInfo, deleteFiles)()
        // With no activity, the reset is skipped silently.
        if (endEdit) fragment.getDownloadListActivity()?.resetToNormalMode()
    }
}

/** The same for saved offline pages (ToggleCallback's other mode). */
class DownloadsToggleTask(
    private val fragment: DownloadsFragment,
    private val deleteFiles: Boolean,
    private val items: List<*>,
    private val endEdit: Boolean,
    unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The list cast is unchecked, so a wrong element type only fails where a page is used.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        deleteListCoroutine(fragment, deleteFiles, items as List<OfflinePage>, endEdit)
}
