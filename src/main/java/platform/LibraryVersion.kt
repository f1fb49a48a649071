/*
 * Formats name and version pairs. A set prints as "a/1 b/2", joined by spaces in the set's
 * iteration order.
 */
package platform

// A library and its version, and the set of them that the app reports.
data class LibraryVersion(val name: String, val version: String)

class LibraryVersionSet(val versions: Set<LibraryVersion>) {
    override fun toString() = versions.joinToString(" ") { "${it.name}/${it.version}" }
}
