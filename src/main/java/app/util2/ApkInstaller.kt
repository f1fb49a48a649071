/*
 * Opens the system package installer for a downloaded APK file.
 */
package app.util2

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object ApkInstaller {
    /** Opens the system installer for apk, shared through the FileProvider named authority. */
    @JvmStatic fun install(context: Context, authority: String, apk: File?) {
        // A null or missing file makes the call return without doing anything.
        if (apk == null || !apk.exists()) return
        // NEW_TASK allows a non-activity context, and the read grant lets the installer open the
        // content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(FileProvider.getUriForFile(context, authority, apk), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
