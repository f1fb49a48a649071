/*
 * Serializable answer record; every field has a default, so entries missing fields still decode.
 */
package com.lornelix.common.data

import kotlinx.serialization.Serializable

@Serializable
data class HenAnswerItem(
    val name: String = "",
    val type: Int = 16,
    val TTL: Int = 0,
    val Expires: String = "",
    val data: String = ""
)
