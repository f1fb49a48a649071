/*
 * Anything that exposes a nullable, read-only map with keys and values of any type.
 */
package binding

interface EntryHolder { val entries: Map<*, *>? }
