/*
 * Holds a single string in a data class, giving value equality and copy.
 */
package app.download2

data class DownloadFileName(val value: String)
