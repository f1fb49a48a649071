package com.lornelix.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * 域名线路配置列表
 *
 * @param list 线路列表
 */
@Parcelize
@Serializable
data class HenDomainTxtList(
	val list: List<HenDomainTxtItem> = emptyList()
) : Parcelable
