/*
 * Parcelable saved-page record; id starts at 0 and createTime defaults to the moment of
 * construction.
 */
package com.telrilix.securebrowser.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class OfflinePage(
    var id: Long = 0,
    var fileName: String = "",
    var url: String = "",
    var totalSize: Long = 0L,
    var uri: Uri? = null,
    var createTime: Long = System.currentTimeMillis(),
    @IgnoredOnParcel
    var dateTitle:String = ""// 标题分割用
): Parcelable {
    /**
     * A blank or whitespace-only dateTitle marks an ordinary page entry.
     */
    val isTitleDate get() = dateTitle.isNotBlank()
}
