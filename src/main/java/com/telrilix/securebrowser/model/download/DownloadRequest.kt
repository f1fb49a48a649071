/*
 * Carries the referrer, user agent and default extension for a download; scoped storage mode
 * starts off.
 */
package com.telrilix.securebrowser.model.download

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class DownloadRequest(
    val referrer: String?,
    val userAgent: String?,
    val defaultExt: String?,
    var isScopedStorageMode: Boolean = false,
) : Parcelable
