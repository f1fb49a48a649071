/*
 * Derives download file names. parseFileName reads the name from a Content-Disposition header;
 * guessFileName uses the platform's URL-based guess, adds a default extension and makes the name
 * unique in the folder.
 */
package app.util2

import android.webkit.URLUtil
import androidx.documentfile.provider.DocumentFile
import java.net.URLDecoder

/** File names from a Content-Disposition header or, failing that, from the URL and type. */
object ContentDispositionParser {
    private val extended = Regex("filename\\*\\s*=\\s*(?:[\\w-]+'[^']*')?([^;]+)", RegexOption.IGNORE_CASE)
    private val plain = Regex("filename\\s*=\\s*(\"([^\"]*)\"|[^;]+)", RegexOption.IGNORE_CASE)

    /** The file name a header names (`filename*=` first), or null. */
    fun parseFileName(contentDisposition: String): String? {
        // Once filename* matches, its result is final: a decode failure or a blank name gives
        // null, and filename= is not tried.
        extended.find(contentDisposition)?.let { m ->
            return runCatching { URLDecoder.decode(m.groupValues[1].trim(), "UTF-8") }.getOrNull()?.takeIf { it.isNotBlank() }
        }
        val m = plain.find(contentDisposition) ?: return null
        // Group 2 holds a quoted name and group 1 an unquoted one, so filename="a b.pdf" gives a
        // b.pdf.
        val name = m.groupValues[2].ifEmpty { m.groupValues[1].trim().trim('"') }
        // Keeps only the part after the last slash, so dir/x.txt gives x.txt.
        return name.substringAfterLast('/').takeIf { it.isNotBlank() }
    }

    /** A name guessed from the URL and type, made unique in [root]; [defaultExt] when the guess has none. */
    fun guessFileName(root: DocumentFile, url: String, contentDisposition: String?, mimeType: String?, defaultExt: String?): String {
        var name = URLUtil.guessFileName(url, contentDisposition, mimeType)
        if (!defaultExt.isNullOrEmpty() && !name.contains('.')) name += if (defaultExt.startsWith(".")) defaultExt else ".$defaultExt"
        return DocumentFileResolver.resolveName(root, name)
    }

    fun parse(root: DocumentFile, url: String, contentDisposition: String?, mimeType: String?, defaultExt: String?): String =
        guessFileName(root, url, contentDisposition, mimeType, defaultExt)
}
