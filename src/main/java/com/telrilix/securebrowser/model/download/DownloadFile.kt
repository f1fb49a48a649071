/*
 * Parcelable download entry in which only name can be reassigned or null; @Parcelize supplies the
 * CREATOR that lint looks for.
 */
package com.telrilix.securebrowser.model.download

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class DownloadFile(
    val url: String,
    var name: String?,
    val request: DownloadRequest,
) : Parcelable
