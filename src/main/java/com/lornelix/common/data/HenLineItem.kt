/*
 * Immutable entry with an id, name and logic string, plus selection and loading flags that default
 * to false.
 */
package com.lornelix.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class HenLineItem(
    val id: String,
    /** 名称 */
    val name: String,
    /** 执行逻辑 */
    val logic: String,
    /** 是否被选中 */
    val isSelected: Boolean = false,
    /** 是否加载中 */
    val isLoading: Boolean = false
) : Parcelable
