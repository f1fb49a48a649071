package com.lornelix.common.data

import kotlinx.serialization.Serializable

/**
 * 用户令牌数据
 * @param userId 用户信息:id
 * @param userCreatedAt 用户创建时间
 * @param token 存储当前用户的 Token
*/
@Serializable
data class HenUser(
    val userId: String,
    val userCreatedAt: Long,
    val token: String,
)
