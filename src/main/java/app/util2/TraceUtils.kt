/*
 * Cuts a trace label to its first 127 characters; shorter labels pass through unchanged.
 */
package app.util2

// Trace section names are limited to 127 characters.
object TraceUtils {
    fun truncateLabel(label: String): String = if (label.length > 127) label.substring(0, 127) else label
}
