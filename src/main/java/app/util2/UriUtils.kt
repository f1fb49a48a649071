/*
 * Reachability checks chosen by URI scheme. File URIs test the path on disk, content URIs ask the
 * provider, and any other scheme counts as unreachable. StorageUtils asks DocumentFile first and
 * falls back to UriUtils' descriptor probe.
 */
package app.util2

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File

/** Checks on file and content URIs. */
object UriUtils {
    fun exists(context: Context, uri: Uri): Boolean = when (uri.scheme) {
        "file" -> File(uri.path ?: "").exists()
        "content" -> runCatching { context.contentResolver.openFileDescriptor(uri, "r")?.use { true } ?: false }.getOrDefault(false)
        else -> false
    }
}

object StorageUtils {
    /** Whether the folder or file at [uri] can still be reached. */
    fun isRootAvailable(context: Context, uri: Uri): Boolean = when (uri.scheme) {
        "file" -> File(uri.path ?: "").exists()
        "content" -> (DocumentFile.fromSingleUri(context, uri)?.exists() ?: false) || UriUtils.exists(context, uri)
        else -> false
    }
}
