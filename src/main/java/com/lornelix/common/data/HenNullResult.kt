/*
 * Serializable response envelope; isSuccess is true only when code is 200 and data is non-null.
 */
package com.lornelix.common.data

import kotlinx.serialization.Serializable

@Serializable
data class HenNullResult<T>(
    val code: Int = 200,
    val message: String = "",
    val data: T? = null,
    val action: TipAction? = null,
) {
    val isSuccess: Boolean = (code == 200 && data != null)
}
