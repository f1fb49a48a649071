/*
 * Deletes a content Uri through the ContentResolver, returning true only when at least one row is
 * removed; any exception yields false.
 */
package app.apk

import android.content.Context
import android.net.Uri

class DeleteUriSuspend(val context: Context, val uri: Uri) {
    fun delete(): Boolean {
        return try {
            val resolver = context.contentResolver
            resolver.delete(uri, null, null) > 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
