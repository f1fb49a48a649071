/*
 * Serializable configuration where every field has a default; the two nullable flags stay null
 * when absent, keeping unset apart from false.
 */
package com.lornelix.common.data

import kotlinx.serialization.Serializable

@Serializable
data class HenConfig(
    val userCreatedAtDays: Int = 7,
    val txtDomains: List<HenDomainTxtItem> = listOf(),
    val site_content: String = "",
    val need_remote: Boolean? = null,
    val need_pay: Boolean? = null
)
