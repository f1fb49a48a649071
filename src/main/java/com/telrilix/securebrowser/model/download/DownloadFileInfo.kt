/*
 * Holds one download's record and can be passed as a Parcelable. Its identity is url plus name, so
 * equality and hashing ignore id, size, progress and state. The secondary constructors build a new
 * record from url details, from a DownloadFile with fetched metadata, or a placeholder row that
 * carries only a date title. Fields marked IgnoredOnParcel hold transient progress and speed
 * values, which return to their defaults after unparceling.
 */
package com.telrilix.securebrowser.model.download

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Parcelable
import app.download.DownloadFileInfo2
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class DownloadFileInfo(
    var id: Long,
    var url: String,
    val mimeType: String,
    var root: Uri,
    var name: String,
    var size: Long,
    var soFarBytes: Long,
    var resumable: Boolean = false,
    var startTime: Long = System.currentTimeMillis(),
    var state: Int,
    var apkIconPath: String?,
    var reDownloadCount: Int = 0,
    var isM3u8File: Boolean = false,
    var dateTitle: String = "",
    var reDownload: Boolean = false,
) : Parcelable {

    /**
     * Starts a fresh record with id 0, state 0 and no apkIconPath.
     */
    constructor(
        url: String,
        mimeType: String,
        root: Uri,
        name: String,
        size: Long,
        soFarBytes: Long,
        resumable: Boolean = false,
        startTime: Long = System.currentTimeMillis(),
    ) : this(0L, url, mimeType, root, name, size, soFarBytes, resumable, startTime, 0, null)

    /**
     * The name falls back to meta.fileName when file.name is null, and acceptRanges decides
     * whether the download can resume.
     */
    constructor(root: Uri, file: DownloadFile, meta: DownloadFileInfo2) :
        this(
            file.url,
            meta.mimeType,
            root,
            file.name ?: meta.fileName,
            meta.contentLength,
            0,
            meta.acceptRanges,
        )

    /**
     * All fields are empty or zero, so isTitleDate() is true only if dateTitle is not blank.
     */
    constructor(
        dateTitle: String,
    ) : this(
        0L,
        "",
        "",
        Uri.EMPTY,
        "",
        0,
        0,
        false,
        System.currentTimeMillis(),
        0,
        null,
        dateTitle = dateTitle,
    )

    @IgnoredOnParcel
    var currentSize: Long = 0

    @IgnoredOnParcel
    var startId: Int = 0

    @IgnoredOnParcel
    var transferSpeed: Long = 0

    @IgnoredOnParcel
    var updatePosition: Int = 0

    @IgnoredOnParcel
    var progressStr: String = ""

    @IgnoredOnParcel
    var speedStr: String = ""

    /**
     * For url "u" and name "f.bin", this gives "u/f.bin".
     */
    fun tag() = "$url/$name"

    fun isTitleDate() = dateTitle.isNotBlank()

    /**
     * Uses the same two fields as equals, so records that differ only in id or state count as one
     * entry in sets and maps.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadFileInfo) return false
        if (url != other.url) return false
        if (name != other.name) return false
        return true
    }

    /**
     * Leaves out soFarBytes, apkIconPath, dateTitle and the re-download fields.
     */
    override fun toString(): String {
        return "DownloadFileInfo(id=$id, url='$url', mimeType='$mimeType', root=$root, name='$name', size=$size, resumable=$resumable, startTime=$startTime, state=$state, currentSize=$currentSize, transferSpeed=$transferSpeed)"
    }
}
