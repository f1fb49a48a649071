/*
 * Holds one search engine and turns a query into a result or suggestion URL by putting the encoded
 * query into the engine's URL templates. isSelected and visible are mutable UI state kept
 * alongside it.
 */
package app.browser2

import android.graphics.Bitmap
import android.net.Uri

/**
 * A search engine read from an OpenSearch description in assets/searchplugins: its name, icon,
 * result URLs (the preferred one first) and suggestion URL, all with a {searchTerms} slot.
 */
class IconResult(
    val identifier: String,
    val name: String,
    val bitmap: Bitmap,
    val urls: List<Uri>,
    val suggestUrl: Uri?,
) {
    var isSelected = false
    var visible = true
    val title: String get() = name
    val icon: Bitmap get() = bitmap

    /** The result page URL for query. */
    fun buildSearchUrl(query: String): String = fill(urls[0], query)

    /** The suggestion URL for query, or null when the engine has none. */
    fun buildSuggestionUrl(query: String): String? = suggestUrl?.let { fill(it, query) }

    /**
     * Both the raw and the percent-encoded placeholder are replaced, since a template Uri may
     * carry the braces either way; for the query "a b" the slot becomes a%20b.
     */
    private fun fill(template: Uri, query: String): String =
        template.toString().replace("{searchTerms}", Uri.encode(query)).replace("%7BsearchTerms%7D", Uri.encode(query))
}

typealias SearchEngine = IconResult
