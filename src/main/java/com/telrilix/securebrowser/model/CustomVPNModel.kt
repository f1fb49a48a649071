/*
 * Parcelable bundle of proxy settings, all kept as text, port included, each defaulting to empty.
 */
package com.telrilix.securebrowser.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomVPNModel(
    val proxyType: String = "",
    val proxyAddress: String = "",
    val proxyPort: String = "",
    val proxyLogin: String = "",
    val proxyPassword: String = ""
) : Parcelable
