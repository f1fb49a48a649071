/*
 * Serializable question entry; type is required, while name defaults to empty.
 */
package com.lornelix.common.data

import kotlinx.serialization.Serializable

@Serializable
data class HenQuestionItem(
    val name: String = "",
    val type: Int,
)
