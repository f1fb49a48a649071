/*
 * Plain holders: DownloadInfo names the target and its state, SegmentInfo tracks one range's
 * progress, and Progress is an immutable snapshot.
 */
package app.download6

import scopes.DownloadEvent
import scopes.IdleState

/** What a task downloads and where: the file [name] in the folder [path]. */
class DownloadInfo {
    var id: Long = 0
    var url: String = ""
    var name: String = ""
    var path: String = ""
    var m3u8: Boolean = false
    /**
     * Starts idle; DownloadTask writes every state change here as well.
     */
    var state: DownloadEvent = IdleState.instance

    /**
     * Read-only aliases of path and name.
     */
    val directory: String get() = path
    val fileName: String get() = name
}

/**
 * One byte range of a download (or one media segment of an m3u8 list): [position] is the next
 * byte to fetch; an [end] of 0 means the range is not known and the segment is fetched whole.
 */
class SegmentInfo(var index: Long, var start: Long, var position: Long, var end: Long)

/** Bytes received so far of [total] (0 when the size is unknown). */
data class Progress(val size: Long = 0, val total: Long = 0)
