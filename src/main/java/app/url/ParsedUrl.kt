package app.url

/** A URL split into its scheme ("https://"), an optional "www." and the host with any path. */
data class ParsedUrl(val protocol: String, val hasWww: Boolean, val domain: String) {
    fun toUrl(): String = protocol + (if (hasWww) "www." else "") + domain

    companion object {
        val regex = Regex("^(https?://)?(www\\.)?(.+)$")
    }
}
