/*
 * Chooses a file name for a downloaded response. The first Content-Disposition header that parses
 * to a name wins. If none does, a name is guessed from the URL, the MIME type and the default
 * name.
 */
package app.util3

import androidx.documentfile.provider.DocumentFile as DocumentRoot
import app.util2.ContentDispositionParser
import app.util2.DocumentFileResolver
import okhttp3.Response

fun Response.resolveFileName(
    rootFolder: DocumentRoot,
    url: String,
    mimeType: String?,
    defaultName: String?
): String {
    val contentDispositions = headers("Content-Disposition")
    for (contentDisposition in contentDispositions) {
        val dispositionFilename = ContentDispositionParser.parseFileName(contentDisposition)
        if (dispositionFilename != null) {
            // The parsed name is passed through the resolver together with the target folder
            // before it is returned.
            return DocumentFileResolver.resolveName(rootFolder, dispositionFilename)
        }
    }
    return ContentDispositionParser.guessFileName(
        rootFolder,
        url,
        null,
        mimeType,
        defaultName
    )
}
