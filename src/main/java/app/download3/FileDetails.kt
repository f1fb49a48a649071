/*
 * Pairs a resolved download file name with its content length.
 */
package app.download3

internal data class FileDetails(val name: String, val contentLength: Long)
