package com.lornelix.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * 单条线路配置
 *
 * @param type 线路类型（[DOMAIN_TYPE_HTTP] / [DOMAIN_TYPE_DNS]）
 * @param domain 线路域名
 */
@Parcelize
@Serializable
data class HenDomainTxtItem(
	val type: String,
	val domain: String
) : Parcelable
