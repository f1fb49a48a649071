/*
 * Pairs a file name with its content length.
 */
package com.telrilix.securebrowser.model.download

data class FileDetails(
    val name: String,
    val contentLength: Long,
)
