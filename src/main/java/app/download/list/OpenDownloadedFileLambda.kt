/*
 * Opens a download in another app. It first checks on the IO dispatcher that the URI still exists.
 * It then starts a VIEW intent on info.root, showing the same cannot-open toast when the URI is
 * gone or starting fails.
 */
package app.download.list

import android.content.Intent
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenDownloadedFileLambda(
    val owner: DownloadListFragment,
    val info: DownloadFileInfo
) {
    suspend operator fun invoke() {
        val exists = withContext(Dispatchers.IO) {
            CheckUriExistsLambda(owner, info).invoke()
        }
        if (exists) {
            val context = owner.requireContext()
            val uri = info.root
            val mimeType = info.mimeType
            val iconPath = info.apkIconPath
            // A non-empty apkIconPath marks an APK, which is typed as a package archive whatever
            // mimeType holds.
            val isApk = iconPath != null && iconPath.length > 0
            val intent = Intent("android.intent.action.VIEW")
            intent.addCategory("android.intent.category.DEFAULT")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (isApk) {
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(uri, if (mimeType.isNullOrEmpty() || mimeType == "application/octet-stream") "*/*" else mimeType)
            }
            try {
                // startActivity throws when no activity accepts the intent. That case lands in the
                // catch and shows the toast.
                context.startActivity(intent)
            } catch (e: Exception) {
                e.message
                Toaster.show(context.getString(R.string.cannot_open_by_other_app))
            }
        } else {
            Toaster.show(owner.getString(R.string.cannot_open_by_other_app))
        }
    }
}
