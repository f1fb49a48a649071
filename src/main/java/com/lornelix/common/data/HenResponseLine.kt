/*
 * Groups line items under a domain with a Long duration; items default to empty.
 */
package com.lornelix.common.data

data class HenResponseLine(
    val duration: Long,
    val domain: String,
    val data: List<HenLineItem> = emptyList()
)
