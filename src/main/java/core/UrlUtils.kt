/*
 * Turns address-bar text into either the text to load or a search URL from the selected engine.
 */
package core

import app.util2.UrlValidator
import app.util2.getSelectedEngine
import com.telrilix.securebrowser.frostweb.BrowserActivity

object UrlUtils {
    /**
     * Text typed into the address or search box as something to load: URLs and host names stay as
     * they are (the tab adds the scheme), any other text becomes a search with the chosen engine.
     */
    fun normalize(activity: BrowserActivity, text: String?): String? {
        val input = text?.trim() ?: return null
        val dot = input.indexOf('.')
        // "example.com" is host-like: the dot is at 7 and a letter follows it. "1.5" is not, since
        // only one character follows the dot, so it becomes a search.
        val hostLike = !input.contains(' ') && dot > 0 && dot + 2 < input.length && (input[dot + 1].isLetter() || UrlValidator.isUrl(input))
        if (input.isEmpty() || input.contains("://") || input.startsWith("javascript:") || hostLike) return input
        // Without engine info the text is returned unchanged.
        val engines = activity.pendingCallbackInfo ?: return input
        return getSelectedEngine(activity, engines).buildSearchUrl(input)
    }
}
