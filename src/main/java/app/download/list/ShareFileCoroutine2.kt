/*
 * Builds a coroutine that checks on the IO dispatcher whether the downloaded file still exists. If
 * it does, the coroutine shares the file through a system chooser; otherwise it shows a toast.
 */
package app.download.list

import android.content.Intent
import android.os.StrictMode
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.UriUtils

fun DownloadListFragment.shareFileCoroutine2(file: DownloadFileInfo): suspend CoroutineScope.() -> Unit = {
    val isFileExist = withContext(Dispatchers.IO) {
        // Only a result of exactly true counts as existing, so both false and null fall through to
        // the toast.
        UriUtils.exists(requireContext(), file.root)
    }
    if (isFileExist == true) {
        val context = requireContext()
        val uri = file.root

        // Replace the VM policy so that a file uri can be handed to other apps
        val builder = StrictMode.VmPolicy.Builder()
        // The installed policy is built before any detection is added to the builder, so putting
        // the file uri in the share intent is not flagged.
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        val shareIntent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "*/*"
            action = Intent.ACTION_SEND
        }
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                context.getString(R.string.download_share_file)
            )
        )
    } else {
        // Uses the fragment's own string lookup, so the fragment must still be attached when this
        // branch runs.
        Toaster.show(getString(R.string.download_list_operation_not_exists))
    }
}
