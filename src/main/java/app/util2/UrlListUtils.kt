package app.util2

import app.url.ParsedUrl

/**
 * Parses a list of URL strings into a list of [ParsedUrl] objects.
 *
 * Example:
 * ```
 * val urls = listOf("http://example.com", "https://www.example.org")
 * val parsed = urls.parseUrls()
 * ```
 */
fun List<String>.parseUrls(): ArrayList<ParsedUrl> =
    map { url ->
        parseUrl(url)
    }.toArrayList()
