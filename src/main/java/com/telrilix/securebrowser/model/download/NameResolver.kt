/*
 * Carries a WebView download's details through a Parcel and derives a file name from them.
 * Parcelize writes every constructor property, including the private ones.
 */
package com.telrilix.securebrowser.model.download

import android.os.Parcelable
import androidx.documentfile.provider.DocumentFile
import app.util2.ContentDispositionParser
import kotlinx.parcelize.Parcelize

/** What the WebView said about a download: the name comes from its Content-Disposition, URL and type. */
@Parcelize
class NameResolver(
    val url: String,
    val contentDisposition: String?,
    private val mimeType: String?,
    private val contentLength: Long,
) : Parcelable {
    /** A file name for the download, unique in [root]. */
    fun resolveName(root: DocumentFile): String =
        ContentDispositionParser.guessFileName(root, url, contentDisposition, mimeType, null)

    /**
     * The length as the WebView reported it; the name lookup does not use it.
     */
    fun getContentLength(): Long = contentLength

    fun getMimeType(): String? = mimeType
}
