/*
 * Saves a page's favicon URL under its host domain. It takes the first matching icon link in the
 * unescaped HTML, or else a www favicon.ico path on the same protocol.
 */
package app.apk

import app.util2.StringUrlUtils
import java.io.IOException
import java.io.StringWriter
import java.net.URL
import org.jsoup.Jsoup

suspend fun fetchFavicon(
    url: String?,
    html: String?
) {
    // A null or blank url or domain ends the call with nothing saved.
    val name = url?.takeUnless(String::isBlank)?.let { link ->
        StringUrlUtils.getHostDomain(link)?.takeUnless(String::isBlank)
    } ?: return
    // html must be non-null once the url is usable. The first link whose rel is exactly shortcut,
    // icon or shortcut icon wins, with its href made absolute.
    val face = Jsoup.parse(
        html!!.unescapeHtml(),
        url
    ).select("link[rel~=(?i)^(shortcut|icon|shortcut\\s+icon)$][href]")
        .firstOrNull()
        ?.let { it.attr("abs:href") }
        ?.takeUnless(String::isBlank)
        ?:
         try{
             val uri = URL(url)
             "${uri.protocol}://www.$name/favicon.ico"
         }catch (exception : Exception){
             exception.printStackTrace()
             ""
         }
    BrowserPreferences.saveFavicon(name, face)
}

// Decodes HTML entities in the page source, copying surrogate pairs unchanged.
private fun String.unescapeHtml(): String {
    val translator = org.apache.commons.text.StringEscapeUtils.UNESCAPE_HTML4
    try {
        val writer = StringWriter(length * 2)
        var index = 0
        while (index < length) {
            // Returns the number of code points consumed. Zero means no entity starts here, so one
            // char, plus a following low surrogate, is copied.
            val consumed = translator.translate(this, index, writer)
            if (consumed == 0) {
                val first = this[index]
                writer.write(first.code)
                index++
                if (Character.isHighSurrogate(first) && index < length) {
                    val second = this[index]
                    if (Character.isLowSurrogate(second)) {
                        writer.write(second.code)
                        index++
                    }
                }
                continue
            }
            // Consumed counts code points, so index moves by one or two chars each step.
            repeat(consumed) {
                index += Character.charCount(Character.codePointAt(this, index))
            }
        }
        return writer.toString()
    } catch (exception: IOException) {
        throw RuntimeException(exception)
    }
}
