/*
 * Holds the parameters a fragment is built from, made Parcelable by @Parcelize; only the type
 * string is required.
 */
package com.telrilix.securebrowser.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 统一的Fragment参数管理
 */
@Parcelize
data class FragmentParams(
    val fragmentType: String,
    var paramUrl: String? = null,
    var paramTitle: String? = null,
    var showClose: Boolean = true,
    var specialNavBarColor: Boolean = false
) : Parcelable {
    companion object {
        /**
         * 创建只有类型的参数
         */
        fun createWithType(fragmentType: String): FragmentParams {
            // Named argument keeps every other field at its default: URL and title null, close
            // shown, special nav bar color off.
            return FragmentParams(fragmentType = fragmentType)
        }
    }
}
