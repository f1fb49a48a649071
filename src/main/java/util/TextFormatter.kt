/*
 * Formats certificate fields: null and blank strings such as "  " give "-", and other values pass
 * through unchanged.
 */
package util

object TextFormatter {
    /** A certificate field for display: null or blank reads as "-". */
    @JvmStatic fun format(value: String?): String = if (value.isNullOrBlank()) "-" else value
}
