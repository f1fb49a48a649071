package com.lornelix.common.data

import kotlinx.serialization.Serializable

/**
 * code  状态码，默认 200
 * message  成功/失败信息
 * data 服务器返回业务数据
 * action 可选的提示动作
 */
@Serializable
data class HenResult<T>(
    val code: Int = 200,
    val message: String = "",
    var data: T,
    val action: TipAction? = null
) {
    // 判断是否成功：code=200 且 data 不为 null
    val isSuccess: Boolean = code == 200 && data != null
}
