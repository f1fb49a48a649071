package com.lornelix.common.data

import kotlinx.serialization.Serializable

/**
 * DNS over HTTPS 通用 JSON 响应结构
 */
@Serializable
data class HenDohResponse(
    val Status: Int,
    val Answer: List<HenAnswerItem> = emptyList()
) {
    /**
     * Status holds the DNS RCODE; only 0 (NOERROR) counts as success.
     */
    fun isSuccess(): Boolean = Status == 0
}
