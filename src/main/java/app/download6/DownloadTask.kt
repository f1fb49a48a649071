/*
 * Drives one download from probe to merged file. fetch works out the segment count, loads or
 * writes the segment table in the temp file, runs one ParallelDownloader per unfinished segment,
 * then merges the segment files. The state moves through Waiting and Downloading to Completed, or
 * to Stopped on cancellation and Failed on any other exception. Byte counts come back over an
 * unbounded channel and are summed by a single counter coroutine, so the progress flow has one
 * writer.
 */
package app.download6

import app.util2.segmentFile
import app.util2.tempFile
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okio.Buffer
import okio.buffer
import okio.sink
import okio.source
import scopes.CompletedState
import scopes.StoppedState
import scopes.FailedState
import scopes.DownloadEvent
import scopes.WaitingState
import scopes.DownloadingState

/**
 * Downloads [info]'s URL in segments (ranges of one file, or the media segments of an m3u8 list)
 * into `path/name`. Segment positions are kept in `name.tmp`, so a stopped task resumes where it
 * left off; [state] and [progress] report on it.
 */
class DownloadTask(val scope: CoroutineScope, val info: DownloadInfo, val config: DownloadConfig) {
    /**
     * The defaults run in GlobalScope with empty info, so url, path and name must be set before
     * start.
     */
    constructor() : this(GlobalScope, DownloadInfo(), DownloadConfig())

    val state = MutableStateFlow<DownloadEvent>(info.state)
    val progress = MutableStateFlow(Progress())
    private var job: Job? = null

    val fileLocation: DownloadInfo get() = info

    fun currentInfo(): DownloadInfo = info.also { it.state = state.value }

    fun start() {
        // A finished or cancelled job is not active, so start launches again and picks up from the
        // stored table.
        if (job?.isActive == true) return
        job = scope.launch(Dispatchers.IO) { download() }
    }

    suspend fun stop() {
        // Returns only after the download coroutine has ended, so StoppedState is already set.
        job?.cancelAndJoin()
    }

    /** The task is done with: a later download of the URL makes a new task. */
    fun complete() = config.downloadManager.remove(this)

    private fun setState(value: DownloadEvent) {
        info.state = value
        state.value = value
    }

    private suspend fun download() {
        setState(WaitingState.instance)
        try {
            fetch()
            setState(CompletedState.instance)
        } catch (e: CancellationException) {
            setState(StoppedState.instance)
            // Rethrown so the job ends as cancelled instead of completing normally.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            setState(FailedState.instance)
        }
    }

    private suspend fun fetch() {
        val http = HttpService.instance
        val file = File(info.path, info.name)
        config.file = file
        config.tmpFile = file.tempFile
        // -1 marks an unknown total or segment size and is written that way into the table.
        var total = -1L
        var segmentSize = -1L
        val count: Long
        if (info.m3u8) {
            val base = info.url.toHttpUrl()
            // A null body, as Retrofit gives for an error response, fails the task.
            val text = http.get(info.url, emptyMap()).body()?.use { it.string() } ?: throw RuntimeException("Request failed!")
            // Each non-blank line not starting with # is a segment reference, resolved against the
            // playlist URL; when resolve returns null, the raw line is kept.
            config.tsUrlList = text.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
                .map { base.resolve(it)?.toString() ?: it }
            count = config.tsUrlList.size.toLong()
        } else {
            // Asks for the first byte only; a 206 answer shows that the server serves ranges.
            val probe = http.get(info.url, mapOf("Range" to "bytes=0-0"))
            val ranges = probe.code() == 206
            // A Content-Range value looks like bytes 0-0/TOTAL, so the part after the last slash
            // is the size; without ranges, the body length is used, or -1 if unknown.
            total = if (ranges) probe.headers()["Content-Range"]?.substringAfterLast('/')?.toLongOrNull() ?: -1L
            else probe.body()?.contentLength() ?: -1L
            probe.body()?.close()
            // The count is the ceiling of total over segmentSize, clamped to 1..maxSegments: 12
            // MiB with 5 MiB segments gives 3, and 30 MiB gives 6, cut to 3. No ranges or an
            // unknown size gives one segment.
            count = if (ranges && total > 0) ((total + config.segmentSize - 1) / config.segmentSize).coerceIn(1, config.maxSegments.toLong()) else 1L
            // The total is then spread evenly, rounding up: 30 MiB over 3 segments gives 10 MiB
            // each.
            if (ranges && total > 0) segmentSize = (total + count - 1) / count
            // Every segment uses the same URL; only their ranges tell them apart.
            config.tsUrlList = List(count.toInt()) { info.url }
        }
        val table = SegmentTable()
        // Without a matching stored table, a new one is written: a 2-byte marker, the total, the
        // count and an int, 22 bytes in all, followed by the segments.
        if (!readTable(table, total, count)) {
            config.tmpFile.sink().buffer().use { sink ->
                sink.writeShort(MAGIC).writeLong(total).writeLong(count).writeInt(0)
                table.writeSegments(sink, total, count, segmentSize)
            }
        }
        // Bytes already on disk from an earlier run count toward progress at once.
        val done = table.segments.sumOf { it.position - it.start }
        // An unknown total is reported as 0.
        progress.value = Progress(done, maxOf(total, 0L))
        // A segment is pending while its end is unknown or its position has not passed its
        // inclusive end.
        val pending = table.segments.filter { it.end == 0L || it.position <= it.end }
        // Unlimited capacity means downloaders never suspend while sending counts.
        val progressChannel = Channel<Int>(Channel.UNLIMITED)
        val completionChannel = Channel<Int>(Channel.UNLIMITED)
        setState(DownloadingState.instance)
        coroutineScope {
            val counter = launch {
                for (n in progressChannel) progress.value = progress.value.copy(size = progress.value.size + n)
            }
            // This inner scope returns only after every segment downloader finishes; the first
            // failure cancels the others and is rethrown.
            coroutineScope {
                for (segment in pending) {
                    launch { ParallelDownloader(config, segment, http, progressChannel, completionChannel).download(this) }
                }
            }
            // Closing ends the counter's loop once queued counts are applied, and joining makes
            // sure the last counts land before merging.
            progressChannel.close()
            counter.join()
        }
        merge(file, table)
        // The final report gives the merged file's length as both size and total.
        progress.value = Progress(file.length(), file.length())
    }

    /** Reads the segment table of an earlier run of the same download; false when there is none. */
    private fun readTable(table: SegmentTable, total: Long, count: Long): Boolean {
        // A stored table is reused only if the temp file is exactly the header plus 32 bytes per
        // segment; 3 segments need 22 + 96 = 118 bytes.
        if (!config.tmpFile.exists() || config.tmpFile.length() != HEADER + count * 32) return false
        config.tmpFile.source().use { source ->
            val header = Buffer()
            // Reads until all 22 header bytes are buffered or the source ends.
            while (header.size < HEADER && source.read(header, HEADER - header.size) != -1L) Unit
            // A different marker, total or count means the stored table does not fit this
            // download, so a new one is written.
            if (header.size < HEADER || header.readShort().toInt() != MAGIC || header.readLong() != total || header.readLong() != count) return false
            table.readSegments(source, count)
        }
        // Also false when fewer segments were read than expected.
        return table.segments.size.toLong() == count
    }

    /** Joins the segment files, each from its start offset, into [file] and removes them. */
    private fun merge(file: File, table: SegmentTable) {
        file.outputStream().use { out ->
            val buffer = ByteArray(8192)
            for (segment in table.segments) {
                val part = file.segmentFile(segment.index)
                // Seeking to start skips the bytes before the segment's range, then the rest of
                // that file is copied.
                RandomAccessFile(part, "r").use { raf ->
                    raf.seek(segment.start)
                    var len = raf.read(buffer)
                    while (len != -1) {
                        out.write(buffer, 0, len)
                        len = raf.read(buffer)
                    }
                }
            }
        }
        // Parts and the table are deleted only after the whole merge has succeeded; a failure
        // leaves them in place for another run.
        table.segments.forEach { file.segmentFile(it.index).delete() }
        config.tmpFile.delete()
    }

    private companion object {
        /**
         * Written first in the table header and checked before a table is reused.
         */
        const val MAGIC = 0x444C
        /**
         * 2-byte marker plus two 8-byte longs plus a 4-byte int.
         */
        const val HEADER = 22L
    }
}
