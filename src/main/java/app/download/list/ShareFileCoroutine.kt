/*
 * Shares an offline page's file through the system chooser: it checks on the IO dispatcher that
 * the page's uri exists, then sends an ACTION_SEND intent carrying the uri as its stream, or shows
 * a toast when the check fails.
 */
package app.download.list

import android.content.Intent
import android.os.StrictMode
import app.util2.UriUtils
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.model.OfflinePage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.telrilix.securebrowser.R

suspend fun DownloadsFragment.shareFileCoroutine(page: OfflinePage) {
    val exists = withContext(Dispatchers.IO) {
        page.uri?.let { uri ->
            UriUtils.exists(requireContext(), uri)
        }
    }

    // A null uri leaves exists null, which also takes the toast branch.
    if (exists == true) {
        page.uri?.let { uri ->
            val context = requireContext()

            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())

            builder.detectFileUriExposure()

            val shareIntent = Intent().apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(Intent.EXTRA_STREAM, uri)
                // The wildcard MIME type lets any app that accepts a stream be offered.
                type = "*/*"
                action = Intent.ACTION_SEND
            }

            context.startActivity(
                Intent.createChooser(shareIntent, context.getString(R.string.share))
            )
        }
    } else {
        Toaster.show(this.getString(R.string.unable_to_share_the_file))
    }
}
