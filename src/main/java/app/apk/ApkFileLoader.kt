/*
 * Reads an APK archive's icon and caches it as a PNG file, returning that file's absolute path, or
 * null if the archive, the icon or the write fails.
 */
package app.apk

import android.content.Context
import android.content.pm.PackageManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadApkIconPath(context: Context, apkPath: String): String? {
        val pm = context.packageManager
        val flags = PackageManager.GET_ACTIVITIES;
        val packInfo = pm.getPackageArchiveInfo(apkPath, flags) ?: return null
        val appInfo = packInfo.applicationInfo ?: return null
        // Archive-parsed ApplicationInfo has no source paths, so both are pointed at the APK for
        // loadIcon to read its resources.
        appInfo.sourceDir = apkPath
        appInfo.publicSourceDir = apkPath
        try {
            val icon = appInfo.loadIcon(pm)
            val packageName = appInfo.packageName
            // The write runs on the IO dispatcher; a null or missing file gives null.
            val file = withContext(Dispatchers.IO) {
                saveIcon(packageName, context, icon)
            }
            if (file != null) {
                if (file.exists()) {
                    return file.absolutePath
                }
            }
            return null
        } catch (e: OutOfMemoryError) {
            e.message
            return null
        }

}
