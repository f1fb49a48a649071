/*
 * Serializable holder for an optional string-keyed images map and an optional mode string.
 */
package com.telrilix.securebrowser.model

import kotlinx.serialization.Serializable

@Serializable
data class ImgDecBean(
    val images: Map<String, String>? = null,
    val mode: String? = null
)
