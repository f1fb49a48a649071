/*
 * Holds one HTTP header; construction throws when the name is empty.
 */
package app.http

/**
 * HTTP 请求头
 */
data class Header(
    val name: String,
    val value: String
) {
    init {
        require(name.isNotEmpty()) { "Header name cannot be empty" }
    }
}
