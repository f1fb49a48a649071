/*
 * Holds a file name and an integer open type.
 */
package com.telrilix.securebrowser.model.download

data class MhtmlFile(
    val fileName: String,
    val openType: Int
)
