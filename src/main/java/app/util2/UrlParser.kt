package app.util2

import app.url.ParsedUrl

/**
 * Parses a single URL string into a [ParsedUrl] object.
 *
 * @param url The URL string to parse
 * @return ParsedUrl object
 * @throws IllegalStateException if URL format is invalid
 */
fun parseUrl(url: String): ParsedUrl {
    val parts = ParsedUrl.regex.find(url) ?: throw IllegalStateException()

    return ParsedUrl(
        protocol = parts.groups[1]?.value ?: "http://",
        hasWww = parts.groups[2]?.value == "www.",
        domain = parts.groups[3]?.value ?: throw IllegalStateException()
    )
}

/** Callers name parseUrl as UrlParser.parse. */
object UrlParser {
    fun parse(url: String): ParsedUrl = parseUrl(url)
}
