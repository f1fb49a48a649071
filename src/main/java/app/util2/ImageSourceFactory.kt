package app.util2

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.documentfile.provider.DocumentFile

/** Download folders as documents. */
object ImageSourceFactory {
    /** A folder the user picked (a document tree). */
    fun create(context: Context, uri: Uri): DocumentFile = DocumentFile.fromTreeUri(context, uri) ?: resolveRoot(context, uri)

    /** The saved folder when it is a document tree, else the public Downloads folder. */
    fun resolveRoot(context: Context, uri: Uri): DocumentFile =
        (if (uri.scheme == "content") DocumentFile.fromTreeUri(context, uri) else null)
            ?: DocumentFile.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() })
}
