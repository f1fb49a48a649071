/*
 * Stores a soft reference to the proxy service in SocksProxyService's static field, and resolves
 * an assets folder under the app's files directory.
 */
package util

import android.content.Context
import android.app.Service
import java.io.File
import java.lang.ref.SoftReference
import org.example.vpn.SocksProxyService

// Holds the running proxy service for the engine's callbacks, and names the folder of its asset files.
object ContextHolder {
    fun store(ref: SoftReference<Service?>?) {
        SocksProxyService.contextRef = ref
    }

    /**
     * mkdirs runs on every call and its result is ignored, since it reports false when the folder
     * already exists.
     */
    fun dirPath(context: Context): String =
        File(context.filesDir, "assets").apply { mkdirs() }.absolutePath
}
