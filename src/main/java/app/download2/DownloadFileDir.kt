/*
 * Wraps one string in a data class, so instances compare equal by content.
 */
package app.download2

data class DownloadFileDir(val value: String)
