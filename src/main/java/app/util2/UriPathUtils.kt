/*
 * Resolves a content URI to its _data value with one ContentResolver query. The cursor is closed
 * by use, and a null cursor or an empty result gives null.
 */
package app.util2

import android.content.Context
import android.net.Uri

object UriPathUtils {
    /** The `_data` column (file path) of the first row the query gives, or null. */
    @JvmStatic fun queryDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? =
        context.contentResolver.query(uri, arrayOf("_data"), selection, args, null)?.use {
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no _data
            // column.
            if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("_data")) else null
        }
}
