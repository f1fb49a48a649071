/*
 * Pairs a resource id and name with the MIME types it covers.
 */
package com.telrilix.securebrowser.model

data class FileCategory(
    val resId: Int,
    val name: String,
    val mimeTypes: List<String>
)
