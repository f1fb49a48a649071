/*
 * Builds names that do not clash inside a document folder, and maps extensions to MIME types.
 */
package app.util2

import android.webkit.MimeTypeMap
import androidx.documentfile.provider.DocumentFile

/** File names inside a download folder. */
object DocumentFileResolver {
    /** [name], or `base(n).ext` with the first n that no file in [root] has. */
    fun resolveName(root: DocumentFile, name: String): String {
        val dot = name.lastIndexOf('.')
        // dot > 0 keeps a leading-dot name such as .nomedia whole, so the counter goes at its end.
        val base = if (dot > 0) name.substring(0, dot) else name
        val ext = if (dot > 0) name.substring(dot) else ""
        var candidate = name
        var n = 1
        // Each try queries the folder: with a.txt and a(1).txt taken, the result is a(2).txt.
        while (root.findFile(candidate) != null) candidate = "$base(${n++})$ext"
        return candidate
    }

    fun resolve(root: DocumentFile, name: String): String = resolveName(root, name)

    fun mimeTypeFromExtension(extension: String): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
}
