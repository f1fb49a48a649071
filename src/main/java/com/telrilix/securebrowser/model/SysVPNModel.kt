/*
 * Parcelable proxy settings whose type, address and port are all strings, empty by default.
 */
package com.telrilix.securebrowser.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SysVPNModel(
    val proxyType: String = "",
    val proxyAddress: String = "",
    val proxyPort: String = ""
) : Parcelable
