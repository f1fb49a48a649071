/*
 * Immutable menu entry, enabled by default, with no tint unless one is supplied.
 */
package com.telrilix.securebrowser.model

data class MenuData(
    val name: String,
    val functionName: String,
    val iconId: Int,
    val isEnabled: Boolean = true,
    val tint:Int? = null
)
