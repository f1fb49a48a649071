/*
 * Serializable description of a tip: its type, message, cancel and OK button labels and URLs, and
 * a close-page flag; every property has a default, so absent keys still decode.
 */
package com.lornelix.common.data

import kotlinx.serialization.Serializable

@Serializable
data class TipAction(
    val type: String = TIP_TOAST,
    val message: String = "",
    val cancelUrl: String = "",
    val cancelName: String = "取消",
    val okUrl: String = "",
    val okName: String = "确定",
    val isClosePage: Boolean = false
) {
    /**
     * String constants for the type property, which defaults to TIP_TOAST.
     */
    companion object {
        const val TIP_ALERT = "alert"
        const val TIP_MIX_TOAST = "mixedToast"
        const val TIP_TOAST = "toast"
        const val TIP_CONFIRM = "confirm"
        const val TIP_GOLD_TOAST = "goldToast"
        const val TIP_VIP_TOAST = "vipToast"
    }
}
