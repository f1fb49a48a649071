/*
 * Parcelable error code, description and URL that can be put in a Bundle or Intent.
 */
package com.telrilix.securebrowser.model

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class WebErrorInfo(
    var errorCode:Int,
    var description:String,
    var url:String
):Parcelable {
}
