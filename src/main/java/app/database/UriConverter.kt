/*
 * Null column values stay null; any other string goes through Uri.parse, which does not validate
 * it.
 */
package app.database

import android.net.Uri

/** Type converter of the Uri columns (`downloads.root`, `offlinepage.uri`). */
object UriConverter {
    fun parseUri(value: String?): Uri? = if (value != null) Uri.parse(value) else null
}
