/*
 * Removes a download entry and, on request, its stored file. The record delete runs under
 * withIoContext. Only a positive row count then cancels the URL's scope, reloads the fragment's
 * list and may delete the content. The class also serves as a suspend (CoroutineScope) -> Unit
 * block, ignoring the scope it is given.
 */
package app.download.list

import kotlinx.coroutines.CoroutineScope
import app.util2.withIoContext
import scopes.ScopeRegistry
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class DeleteDownloadedFileLambda(
    val owner: DownloadListFragment,
    val info: DownloadFileInfo,
    val removeFile: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val rowsAffected = withIoContext(
            { ClearDownloadRecordLambda(owner, info).invoke() }
        )

        // The untyped result is cast to Number, and a count of 0 means no record was removed, so
        // only an error toast follows.
        if ((rowsAffected as Number).toInt() > 0) {
            // A download still running under this URL stops with its record.
            ScopeRegistry.cancelScope(info.url)

            // Reload the list for the current source type
            val currentSourceType = owner.sourceType
            owner.viewModel.reload(currentSourceType)

            if (removeFile) {
                val state = info.state
                // Only entries in state 6 have their content deleted, and a failing resolver
                // delete is swallowed, so the record removal still stands.
                if (state == 6) {
                    val context = owner.requireContext()
                    val uri = info.root
                    try {
                        context.contentResolver.delete(uri, null, null)
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
        } else {
            Toaster.show(owner.getString(R.string.unknown_error_please_try))
        }
    }
}
