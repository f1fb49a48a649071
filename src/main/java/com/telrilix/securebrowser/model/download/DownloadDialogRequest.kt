/*
 * Parcelable group of url, request and nullable resolver; both nested types must also be
 * parcelable.
 */
package com.telrilix.securebrowser.model.download

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class DownloadDialogRequest(
    val url: String,
    val request: DownloadRequest,
    val resolver: NameResolver?
) : Parcelable
