/*
 * String tests that tell addresses apart from search text. isValidUrl needs an http(s) scheme and
 * a WEB_URL match, and isValid also accepts file:, about: and content: pages. isUrl trims its
 * input, rejects spaces, and accepts addresses without a scheme.
 */
package app.util2

import android.util.Patterns
import android.webkit.URLUtil

/** Checks on addresses typed, stored or loaded by the browser. */
object UrlValidator {
    /** An http(s) address with a well-formed host. */
    @JvmStatic
    fun isValidUrl(url: String?): Boolean =
        url != null && URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches()

    /** A web address or one of the browser's own pages. */
    @JvmStatic
    fun isValid(url: String?): Boolean = isValidUrl(url) || isLocalUrl(url)

    /** Text that is an address rather than search words, with or without a scheme. */
    @JvmStatic
    fun isUrl(text: String?): Boolean {
        val t = text?.trim() ?: return false
        // "example.com" fails isValid because it has no scheme, but it matches WEB_URL, so it is
        // treated as an address; "cats and dogs" fails on the space.
        return t.isNotEmpty() && !t.contains(' ') && (isValid(t) || Patterns.WEB_URL.matcher(t).matches())
    }

    @JvmStatic
    fun isLocalUrl(url: String?): Boolean =
        url != null && (url.startsWith("file://") || url.startsWith("about:") || url.startsWith("content://"))

    @JvmStatic
    fun isBlankUrl(url: String?): Boolean = url.isNullOrBlank() || url == "about:blank"
}
