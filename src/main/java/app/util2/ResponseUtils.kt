package app.util2

import java.util.Locale
import java.util.regex.Pattern
import okhttp3.ResponseBody
import retrofit2.Response

fun Response<ResponseBody>.closeBodies()
{
    //Exceptions other than runtime exceptions are ignored while closing.
    body()?.let { try { it.close() } catch (rte: RuntimeException) { throw rte } catch (e: Exception) { } }
    errorBody()?.let { try { it.close() } catch (rte: RuntimeException) { throw rte } catch (e: Exception) { } }
}
/**
 * A missing or non-numeric header gives -1.
 */
fun Response<*>.contentLength() = getHeader("Content-Length").toLongOrNull() ?: -1L
/**
 * File name from the Content-Disposition header, or else from the last URL path segment.
 */
fun Response<*>.fileNameFromResponse(): String {
    // This is the full URL string, including the scheme, query and fragment.
    val urlFileName = raw().request.url.toString()
    val headerFileName
            = getHeader("Content-Disposition").lowercase(Locale.getDefault())
                .takeIf { it.isNotEmpty() }?.let {
        // The header is lowercased first, so 'filename="Report.PDF"' yields "report.pdf"; greedy
        // matching uses the last filename= and stops at its closing quote or the next ';'.
        Pattern.compile(".*filename=(\"[^\"]*\"|[^;]*)").matcher(it).takeIf { matcher -> matcher.find() }?.group(1)
            ?.removePrefix("\"")?.removeSuffix("\"")?.trim()
            ?.substringAfterLast('/')?.substringAfterLast('\\')?.trim()
            ?.takeIf { name -> name != "." && name != ".." }
    } ?: ""
    //  ----------------------------------------------------------------------------------------------------------
    //  CONTENT DISPOSITION FILENAME
    //  ----------------------------------------------------------------------------------------------------------

    var contentDispositionFileName = ""
    // A usable header name always wins over the URL.
    if (headerFileName.isNotEmpty()) return headerFileName
    //  ----------------------------------------------------------------------------------------------------------
    //  URL FILE NAME
    //  ----------------------------------------------------------------------------------------------------------

    if (urlFileName.isNotEmpty()) {

        // Chuck out the fragment.
        var urlFileNameEnd = urlFileName
        val index = urlFileNameEnd.lastIndexOf('#')
        // The index must be above 0, so a '#' at position 0 is left in place.
        if (index > 0) {
            urlFileNameEnd = urlFileNameEnd.substring(0, index)
        }

        // Chuck out the query string parameters.
        val index2 = urlFileNameEnd.lastIndexOf('?')
        if (index2 > 0) {
            urlFileNameEnd = urlFileNameEnd.substring(0, index2)
        }

        // Find the file.
        val index3 = urlFileNameEnd.lastIndexOf('/')
        if (index3 >= 0) {
            urlFileNameEnd = urlFileNameEnd.substring(index3 + 1)
        }
        // Names with spaces or other characters outside this set give ""; percent escapes stay
        // undecoded.
        if (urlFileNameEnd.isNotEmpty() && Regex("[a-zA-Z_0-9.\\-()%]+").matches(urlFileNameEnd)) {
            contentDispositionFileName = urlFileNameEnd
        }
    }
    return contentDispositionFileName
}
/**
 * An absent header reads as "".
 */
private fun Response<*>.getHeader(name: String): String = headers().get(name) ?: ""
